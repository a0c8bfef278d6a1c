package ru.tordalia.lanrano.ui.tutorial

import com.example.TutorialItem
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import ru.likemobile.checkauto.R

/**
 * Emits one list of five tutorial items, each with -1 and a title string. It never calls
 * onComplete, so the stream stays open after that one emission.
 */
internal object TutorialTitleSource : ObservableOnSubscribe<List<TutorialItem>> {
    override fun subscribe(emitter: ObservableEmitter<List<TutorialItem>>) {
        // A new list is built for each subscription.
        var items: MutableList<TutorialItem> = ArrayList()
        items.add(TutorialItem(-1, R.string.tutorial_title_1))
        items.add(TutorialItem(-1, R.string.tutorial_title_2))
        items.add(TutorialItem(-1, R.string.tutorial_title_3))
        items.add(TutorialItem(-1, R.string.tutorial_title_4))
        items.add(TutorialItem(-1, R.string.tutorial_title_5))
        emitter.onNext(items)
    }

}
