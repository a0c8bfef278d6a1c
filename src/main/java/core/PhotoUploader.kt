package core

/** Posts a screen's events to the app's bus. */
class PhotoUploader(private val rxBus: RxBus) {
    fun dispatch(event: Any) = rxBus.send(event)
}
