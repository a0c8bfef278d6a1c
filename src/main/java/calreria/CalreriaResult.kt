package calreria

import android.net.Uri
import com.tormenia.models.calreria2.Calreria2ApiData

/** The diagnostics service's data of a car, null when it could not be had, and its photo ids. */
data class CalreriaResult(val calreriaData: Calreria2ApiData?) {
    val photos: List<String> get() = calreriaData?.photos.orEmpty()
}

/** The diagnostics data with its photos saved on the device. */
data class CalreriaWithPhotos(val calreria: CalreriaResult, val photos: List<Uri>)
