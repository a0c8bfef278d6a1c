package com.tormenia.camera

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import java.nio.ByteBuffer
import k5.a_2

/**
 * At most one frame is in detection at a time. Frames arriving meanwhile overwrite the single
 * pending slot, so only the newest one waits.
 */
abstract class VisionProcessorBase<T : Any>() : FrameProcessor {
    private var pendingData: ByteBuffer? = null
    private var pendingFrameMetadata: FrameMetadata? = null
    private var processingData: ByteBuffer? = null
    private var processingFrameMetadata: FrameMetadata? = null
    var surfaceSize: Rect? = null

    /**
     * Synchronized with swapPendingFrame so camera-thread writes and detection callbacks never
     * interleave on the four slots.
     */
    @Synchronized
    override fun process(surfaceSize: Rect, data: ByteBuffer, frameMetadata: FrameMetadata) {
        pendingData = data
        this.surfaceSize = surfaceSize
        pendingFrameMetadata = frameMetadata
        // Detection starts here only when idle. Otherwise the frame waits until the current
        // detection finishes.
        if (processingData == null && processingFrameMetadata == null) {
            swapPendingFrame()
        }
    }

    private fun detectInVisionImage(
        originalCameraImage: Bitmap?,
        image: a_2,
        metadata: FrameMetadata?
    ) {
        detectInImage(image)
            .addOnSuccessListener { results ->
                onDetectionSuccess(originalCameraImage, results, metadata!!)
                // Pulls in whichever frame arrived during detection, if any.
                swapPendingFrame()
            }
            .addOnFailureListener { onDetectionFailed(it); swapPendingFrame() }
    }

    /**
     * Detection in the image has succeeded.
     *
     * @param originalCameraImage the camera frame as a bitmap.
     *
     * @param results the detection results
     */
    abstract fun onDetectionSuccess(
        originalCameraImage: Bitmap?,
        results: T,
        frameMetadata: FrameMetadata
    )

    /**
     * There is an error detecting objects in the image
     *
     * @param e the error
     */
    abstract fun onDetectionFailed(e: Exception)

    protected abstract fun detectInImage(image: a_2): Task<T>

    private fun processFrame(data: ByteBuffer, metadata: FrameMetadata) {
        val bitmap = BitmapUtils.toBitmap(data, metadata)
        val width = metadata.width
        val height = metadata.height
        // Rotation codes 0 to 3 become 0, 90, 180 and 270 degrees. Any other code is treated as
        // 270.
        val rotation = when (metadata.rotation) {
            0 -> 0
            1 -> 90
            2 -> 180
            else -> 270
        }
        val image: a_2 = a_2.a(data, width, height, rotation, ImageFormat.NV21)
        detectInVisionImage(bitmap, image, metadata)
    }

    // Moves the latest pending frame into processing and starts detection on it.
    @Synchronized
    private fun swapPendingFrame() {
        processingData = pendingData
        processingFrameMetadata = pendingFrameMetadata
        pendingData = null
        pendingFrameMetadata = null
        // With nothing pending, both processing slots end up null, so the next process() call
        // starts detection directly.
        if (processingData != null && processingFrameMetadata != null) {
            processFrame(processingData!!, processingFrameMetadata!!)
        }
    }
}
