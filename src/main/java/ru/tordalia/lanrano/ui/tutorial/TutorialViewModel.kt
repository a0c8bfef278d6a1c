package ru.tordalia.lanrano.ui.tutorial

import com.example.TutorialItem
import com.example.bjk
import com.example.w

class TutorialViewModel : w() {

    /**
     * The items come from TutorialTitleSource: five titles in a fixed order.
     */
    fun loadTutorialItems(): bjk<List<TutorialItem>> {
        return bjk.a(TutorialTitleSource)
    }
}
