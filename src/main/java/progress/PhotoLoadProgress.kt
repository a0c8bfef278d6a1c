package progress

/** The loading of a fine's photos: photo index (from 0) of total. */
data class PhotoLoadProgress(val index: Int, val total: Int)
