package ru.dorlabex.ext.pdf

import java.io.File

// call back method for open file.
internal class OpenFileCallback(private val opener: PdfOpener) : (File) -> Unit {

    /**
     * Lets a PdfOpener be passed wherever a (File) -> Unit callback is expected.
     */
    override fun invoke(file: File) {
        opener.openFile(file)
    }
}
