package ru.tordalia.lanrano.ui.tutorial

import com.example.TutorialItem
import androidx.lifecycle.ViewModel
import io.reactivex.Observable

class TutorialViewModel : ViewModel() {

    fun loadTutorialItems(): Observable<List<TutorialItem>> {
        // Each subscription runs TutorialTitleSource again and receives its own fresh five-item
        // list.
        return Observable.create(TutorialTitleSource)
    }
}
