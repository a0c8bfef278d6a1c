/* Stand-in for the PDF view of com.github.mhiew:android-pdf-viewer (com.github.barteksc.pdfviewer): the
   library is served, but its pdfium core is Android-only native code (it needs libandroid, liblog and
   libjnigraphics), which cannot load under Robolectric. This view reads the file and shows its page count;
   like the library, a file that can't be read is reported to the log, not thrown. */
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import java.io.File

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var pageCount = 0
        private set

    fun fromFile(file: File) = Configurator(file)

    inner class Configurator(private val file: File) {
        fun enableSwipe(enable: Boolean) = this
        fun swipeHorizontal(horizontal: Boolean) = this
        fun enableDoubletap(enable: Boolean) = this
        fun defaultPage(page: Int) = this
        fun enableAnnotationRendering(enable: Boolean) = this
        fun password(password: String?) = this
        fun scrollHandle(handle: Any?) = this

        fun load() {
            val pdf = runCatching { file.readText(Charsets.ISO_8859_1) }.getOrNull()
            if (pdf == null || !pdf.startsWith("%PDF")) {
                Log.e("PDFView", "load pdf error: ${file.path} is no readable PDF")
                return
            }
            pageCount = Regex("/Type\\s*/Page(?!s)").findAll(pdf).count()
            text = "$pageCount"
        }
    }
}
