package com.tormenia.camera

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import camera.CameraScanner
import core.SharedRxService
import org.koin.android.ext.android.inject
import ru.tordalia.lanrano.R

/**
 * The camera screen of a VIN scan: reads the text in the camera's frame; the first VIN in it goes to the
 * scan's tag (extra:tag) and the screen closes. With no VIN in view it stays, asking to aim at the VIN.
 */
class CameraActivity : AppCompatActivity() {

    private val rxService: SharedRxService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        findViewById<TextView>(R.id.camera_title).text = intent.getStringExtra("title") ?: getString(R.string.camera_scan_title)
        val vin = VIN.find(CameraScanner().frame().uppercase())?.value ?: return
        rxService.subject(intent.getStringExtra("extra:tag").orEmpty()).onNext(HistorySource(vin))
        finish()
    }

    private companion object {
        val VIN = Regex("[A-HJ-NPR-Z0-9]{17}")
    }
}
