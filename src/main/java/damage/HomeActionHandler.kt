package damage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.io.ByteArrayOutputStream

/** Draws an accident's damage on the car's outline: the GIBDD zones 01–11 around the car, the damaged ones marked. */
object HomeActionHandler {
    fun renderDamagePoints(ctx: Context, points: List<String>, size: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = size / 100f; color = Color.DKGRAY }
        val mark = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
        canvas.drawRoundRect(size * 0.3f, size * 0.1f, size * 0.7f, size * 0.9f, size * 0.05f, size * 0.05f, line)
        points.mapNotNull { it.toIntOrNull() }.filter { it in 1..11 }.forEach { zone ->
            // the zones go round the car clockwise from the front
            val angle = Math.toRadians((zone - 1) * 360.0 / 11 - 90)
            canvas.drawCircle(size / 2f + (size * 0.3f * Math.cos(angle)).toFloat(), size / 2f + (size * 0.42f * Math.sin(angle)).toFloat(), size / 20f, mark)
        }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }
}
