package imagedata

/** What the autoteka page's script posts: the car's model text and its photo (the page's html and the url read from it). */
data class ImagesData(val text: String? = null, val photoUrl: String? = null, val photoHtml: String? = null)
