package ru.dorlabex.arch.domain.common.interactors

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.FileProvider
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfWriter
import io.reactivex.Single
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Makes the report's PDF: one page as wide as the widest view and as high as all views, the views
 * drawn one under another; and the intent that shares it through the app's file provider.
 */
class Executor(private val context: Context) {

    fun createPdfShareIntent(vin: String, width: Int, height: Int, views: List<View>): Single<Intent> = Single.fromCallable {
        val file = File(File(context.cacheDir, "reports").apply { mkdirs() }, "report_$vin.pdf")
        val document = Document(Rectangle(width.toFloat(), height.toFloat()), 0f, 0f, 0f, 0f)
        FileOutputStream(file).use { out ->
            PdfWriter.getInstance(document, out)
            document.open()
            for (view in views) {
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                document.add(Image.getInstance(png.toByteArray()))
            }
            document.close()
        }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        Intent.createChooser(send, null)
    }
}
