/*
 * Gets a document file for a URI and opens a file in an external app. open returns the file
 * PdfFileWriter already holds for that URI, or downloads it through PdfDownloader and writes it
 * through PdfFileWriter. openFile, which OpenFileCallback calls with a file, builds a view intent
 * with a MIME type picked from the path suffix and starts it through a system chooser. The two
 * steps are separate: a caller takes the File from open's Single and then passes it to openFile.
 */
package ru.dorlabex.ext.pdf

import fileopener.FileOpener
import android.content.Context
import android.content.Intent
import android.net.Uri
import io.reactivex.Single
import logging.Logger
import ru.dorlabex.arch.domain.common.ext.applySingleSchedulers
import ru.dorlabex.arch.domain.common.interactors.FilePathInteractor
import java.io.File

class PdfOpener(
    private val ctx: Context,
    private val download: PdfDownloader,
    private val fileWriter: PdfFileWriter,
    private val filePathInteractor: FilePathInteractor,
) : FileOpener {

    /**
     * The writer's path for the URI acts as a cache: if a file already exists there, no download
     * happens and the Single emits it at once.
     */
    override fun open(pdfRespUri: Uri): Single<File> {
        val file = fileWriter.getFile(pdfRespUri)
        if (file.exists()) {
            return Single.just(file)
        } else {
            return download.download(pdfRespUri).applySingleSchedulers().flatMap { response ->
                fileWriter.write(pdfRespUri, response)
            }
        }
    }

    override fun openFile(file: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val filePath = file.absolutePath

            // The interactor turns the absolute path into the Uri handed to the receiving app.
            val uri = filePathInteractor.getUri(filePath)

            // The read-grant flag lets the chosen app read the Uri, and FLAG_ACTIVITY_NEW_TASK is
            // needed because ctx may be a non-Activity context.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (filePath.endsWith(".doc") || filePath.endsWith(".docx")) {
                intent.setDataAndType(uri, "application/msword")
            } else if (filePath.endsWith(".pdf")) {
                intent.setDataAndType(uri, "application/pdf")
            } else if (filePath.endsWith(".ppt") || filePath.endsWith(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
            } else if (filePath.endsWith(".xls") || filePath.endsWith(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel")
            } else if (filePath.endsWith(".zip") || filePath.endsWith(".rar")) {
                intent.setDataAndType(uri, if (filePath.endsWith(".zip")) "application/zip" else "application/x-rar-compressed")
            } else if (filePath.endsWith(".rtf")) {
                intent.setDataAndType(uri, "application/rtf")
            } else if (filePath.endsWith(".wav") || filePath.endsWith(".mp3")) {
                intent.setDataAndType(uri, "audio/x-wav")
            } else if (filePath.endsWith(".gif")) {
                intent.setDataAndType(uri, "image/gif")
            } else if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(
                    ".png"
                )
            ) {
                intent.setDataAndType(uri, "image/jpeg")
            } else if (filePath.endsWith(".txt")) {
                intent.setDataAndType(uri, "text/plain")
            } else if (filePath.endsWith(".3gp") || filePath.endsWith(".mpg") || filePath.endsWith(
                    ".mpeg"
                ) || filePath.endsWith(
                    ".mpe"
                ) || filePath.endsWith(".mp4") || filePath.endsWith(".avi")
            ) {
                intent.setDataAndType(uri, "video/*")
            } else {
                intent.setDataAndType(uri, "*/*")
            }
            val chooser = Intent.createChooser(intent, "Открыть")
            // The chooser is the intent actually started, so it needs the new-task flag too.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            ctx.startActivity(chooser)

        } catch (e: Throwable) {
            // Any failure, such as no app for the type or the Uri lookup throwing, is only logged,
            // and the caller gets no signal.
            Logger.d(e)
        }
    }
}
