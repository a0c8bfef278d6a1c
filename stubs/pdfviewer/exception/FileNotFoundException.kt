/* Stand-in for com.github.barteksc.pdfviewer.exception.FileNotFoundException of android-pdf-viewer (see PDFView.kt). */
package com.github.barteksc.pdfviewer.exception

class FileNotFoundException(detailMessage: String) : RuntimeException(detailMessage)
