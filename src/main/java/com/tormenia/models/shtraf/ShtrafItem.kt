package com.tormenia.models.shtraf

import java.io.Serializable

/** One fine as the GIBDD check lists it (date, sum, article, uin; the decision's number and division), with the photos loaded for it (by uid). */
data class ShtrafItem(
    val date: String? = null,
    val postNum: String? = null,
    val divId: String? = null,
    val sum: Int = 0,
    val article: String? = null,
    val uin: String? = null,
    val uid: String? = null,
    val id: String? = null,
    val photos: MutableList<ShtrafPhoto> = mutableListOf(),
) : Serializable {
    fun addPhoto(photo: ShtrafPhoto) {
        photos += photo
    }

    /** The older fines screen's names: the decision's number and its division. */
    fun getFineNumber() = postNum

    fun getDivision() = divId
}

/** A fine's photo: its data (base64 from the page, or the cached file's path). */
data class ShtrafPhoto(val data: String) : Serializable {
    fun getBase64() = data
}

/** The page's answer for a fine's photos. */
data class ShtrafPhotos(val photos: List<ShtrafPhoto>? = null)
