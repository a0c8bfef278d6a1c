/*
 * Both onCreate and onNextClick work on the same pager field. onCreate sets the pager's adapter
 * once the view model's items arrive. onNextClick reads the current page and the adapter's count
 * to step forward or leave for the main screen, so it relies on onCreate having run first.
 */
package ru.tordalia.lanrano.ui.tutorial

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import butterknife.ButterKnife
import com.example.BaseActivity
import com.example.TutorialItem
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.ui.home.MainScreenActivity

/** The older tutorial: a page for each of TutorialViewModel's titles; Next turns the page, and on the last opens the main screen. */
class TutorialActivity : BaseActivity() {

    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tutorial_titles)
        ButterKnife.bind(this)
        pager = findViewById(R.id.tutorial_titles_pager)
        val viewModel = ViewModelProvider(this)[TutorialViewModel::class.java]
        compositeDisposable.add(viewModel.loadTutorialItems().subscribe { pager.adapter = PagesAdapter(it) })
    }

    fun onNextClick() {
        // Suppose there are 3 pages: on pages 0 and 1 the pager advances, and on page 2 the check
        // 2 < 2 fails and the main screen opens. If the items have not arrived yet, there is no
        // adapter and the bound is -1, so the first click leaves at once.
        if (pager.currentItem < (pager.adapter?.itemCount ?: 0) - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            startActivity(Intent(this, MainScreenActivity::class.java))
            // finish() takes the tutorial off the back stack, so Back from the main screen does
            // not return to it.
            finish()
        }
    }

    private class PagesAdapter(private val items: List<TutorialItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Each page is a bare full-size TextView made in code, so nothing is inflated and the
         * holder keeps no fields.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = android.view.Gravity.CENTER
                textSize = 22f
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).apply {
                setText(item.titleRes)
                // Negative imageRes values are clamped to 0, which means no drawable is shown
                // above the text.
                setCompoundDrawablesWithIntrinsicBounds(0, item.imageRes.coerceAtLeast(0), 0, 0)
            }
        }

        override fun getItemCount() = items.size
    }
}
