package ru.tordalia.lanrano.ui.tutorial

import com.example.TutorialItem
import com.example.bjl
import com.example.bjn

import ru.likemobile.checkauto.R

internal object TutorialTitleSource : bjn<List<TutorialItem>> {
    /**
     * A new list is built on every call, so callers never share one instance.
     */
    override fun a(emitter: bjl<List<TutorialItem>>) {
        var items: MutableList<TutorialItem> = ArrayList()
        // Every item gets -1; only the title resource differs, and the order here is the display
        // order.
        items.add(TutorialItem(-1, R.string.tutorial_title_1))
        items.add(TutorialItem(-1, R.string.tutorial_title_2))
        items.add(TutorialItem(-1, R.string.tutorial_title_3))
        items.add(TutorialItem(-1, R.string.tutorial_title_4))
        items.add(TutorialItem(-1, R.string.tutorial_title_5))
        emitter.bc(items)
    }

}
