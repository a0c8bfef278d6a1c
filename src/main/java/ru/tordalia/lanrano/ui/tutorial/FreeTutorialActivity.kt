/*
 * Runs a four-page onboarding carousel, reports swipes and button taps to an analytics interactor,
 * and then opens the screen the navigator builds. onCreate wires everything: a ViewPager2 fed by a
 * delegation adapter, a page-change callback that tracks swipe direction and swaps the visible
 * buttons, and click listeners. Skip, the check button and a result for request code 500 all push
 * Unit into one SingleSubject. Its subscription, made first in onCreate, starts the next activity
 * and finishes this one. A SingleSubject delivers only once, so any later push after the first is
 * ignored.
 */
package ru.tordalia.lanrano.ui.tutorial

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.reactivex.subjects.SingleSubject
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.inject
import z8.Navigator
import web.WebLinkOpener
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.pres.base.BaseActivity
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.databinding.ActivityTutorialV2Binding
import ru.tordalia.lanrano.databinding.ItemTutorialBinding

class FreeTutorialActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so layoutInflater is
     * only read once the activity is attached.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityTutorialV2Binding.inflate(layoutInflater)
    }

    private val navigator: Navigator by inject()

    override fun hasQuiz(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Once the tutorial is finished, hand over to the navigator's screen, passing on the
        // requested screen if any
        compositeDisposable.add(finishSubject.subscribe { _ ->
            val nextIntent = navigator.createIntent()
            // The int extra is copied only when present, so the next screen sees the same
            // requested screen. Bundle.getInt yields 0 if the stored value is not an int.
            if (intent != null && intent.hasExtra("argument_open_screen")) {
                val extras = intent.extras!!
                nextIntent.putExtra("argument_open_screen", extras.getInt("argument_open_screen"))
            }
            startActivity(nextIntent)
            finish()
        })

        val adapter = ListDelegationAdapter(createTutorialDelegate()).apply {
            items = listOf(
                    TutorialItem(
                            imageRes = R.drawable.tutorial_01,
                            title = "Бесплатные отчеты\nоб авто",
                            description = "Данные из 9 баз данных: пробеги,\nвладельцы, фото и другое",
                            imageWidth = 284,
                            imageHeight = 278
                    ),
                    TutorialItem(
                            imageRes = R.drawable.tutorial_02,
                            title = "Доступ к картотеке\nГИБДД",
                            description = "Поиск любого авто по госномеру",
                            imageWidth = 291,
                            imageHeight = 276
                    ),
                    TutorialItem(
                            imageRes = R.drawable.tutorial_03,
                            title = "Проверка штрафов\nи долгов ФССП",
                            description = "Проверка и оплата долгов \nиз приложения",
                            imageWidth = 315,
                            imageHeight = 264
                    ),
                    TutorialItem(
                            imageRes = R.drawable.tutorial_04,
                            title = "Доступ к полным PRO отчётам",
                            description = "",
                            imageWidth = 315,
                            imageHeight = 264
                    )
            )
        }

        // Mutable holder captured by the anonymous callback. It starts at 0, so a selection of
        // page 0 while still on page 0 sends no event.
        val lastPosition = Ref.IntRef()
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (lastPosition.element != position) {
                    // Forward moves are named after the page left. For example, 1 → 2 sends
                    // second_screen/next_tab. Backward moves are also named after the page left,
                    // derived from the new position: 2 → 1 sends third_screen/prev_tab. A
                    // multi-page jump is keyed only by the start or end index.
                    val map = if (lastPosition.element < position) {
                        when (lastPosition.element) {
                            0 -> mapOf("first_screen" to "next_tab")
                            1 -> mapOf("second_screen" to "next_tab")
                            else -> mapOf("third_screen" to "next_tab")
                        }
                    } else {
                        when (position) {
                            0 -> mapOf("second_screen" to "prev_tab")
                            1 -> mapOf("third_screen" to "prev_tab")
                            else -> mapOf("fourth_screen" to "prev_tab")
                        }
                    }
                    extAnalytics.trackEvent("onboarding_screen", map)
                }
                // Updated after tracking, so the comparison above always sees the previous page.
                lastPosition.element = position
                binding.indicator.setSelectedItem(position, true)
                // With four items the last index is 3. Only there are the indicator and Next
                // hidden and the check and sample buttons shown.
                binding.indicator.setVisibility(position != adapter.itemCount - 1)
                binding.tutorialNextBtn.isVisible = position != adapter.itemCount - 1
                binding.tutorialCheckBtn.isVisible = position == adapter.itemCount - 1
                binding.tutorialReportSample.isVisible = position == adapter.itemCount - 1
            }
        })

        binding.tutorialNextBtn.setOnThrottledClickListener {
            // No bound check is needed here, because Next is hidden on the last page.
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
        }
        binding.indicator.setNumberOfItems(adapter.itemCount)

        // Concatenates two string resources. Both are bold, and only the second is also coloured.
        val sb = SpannableStringBuilder()
        var content = SpannableString(getString(R.string.free_tutorial_title_1))
        // The span covers the whole piece. INCLUSIVE_EXCLUSIVE keeps text inserted at its start
        // inside the span.
        content.setSpan(CalligraphyTypefaceSpan(Typeface.DEFAULT_BOLD), 0, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.append(content)
        content = SpannableString(getString(R.string.free_tutorial_title_2))
        content.setSpan(CalligraphyTypefaceSpan(Typeface.DEFAULT_BOLD), 0, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        content.setSpan(ForegroundColorSpan(Color.parseColor("#085895")), 0, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.append(content)
        binding.tutorialTitle.text = sb

        binding.tutorialReportSample.setOnThrottledClickListener {
            extAnalytics.trackEvent("onboarding_screen", mapOf("fourth_screen" to "report_example_tab"))
            webViewer.openUrl(this, "https://reports.example/sample/html/ru/index.html")
        }

        binding.tutorialSkip.setOnThrottledClickListener {
            // The key names the page shown when Skip is tapped. Any index above 2 falls to
            // fourth_screen.
            val map: Map<String, String> = when (binding.viewPager.currentItem) {
                0 -> mapOf("first_screen" to "miss_tab")
                1 -> mapOf("second_screen" to "miss_tab")
                2 -> mapOf("third_screen" to "miss_tab")
                else -> mapOf("fourth_screen" to "miss_tab")
            }
            extAnalytics.trackEvent("onboarding_screen", map)
            markFinished()
        }
        binding.tutorialCheckBtn.setOnThrottledClickListener {
            extAnalytics.trackEvent("onboarding_screen", mapOf("fourth_screen" to "check_auto_tab"))
            markFinished()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 500 ends the tutorial, whatever resultCode or data hold.
        if (requestCode == 500) {
            finishSubject.onSuccess(Unit)
        }
    }

    /**
     * Initialised at construction, so it already exists when onCreate subscribes to it, despite
     * being declared below.
     */
    private val finishSubject = SingleSubject.create<Unit>()

    private fun markFinished() {
        finishSubject.onSuccess(Unit)
    }

    /**
     * Binds each TutorialItem's image, title and description into one page view. Items of any
     * other type are not handled by this delegate.
     */
    private fun createTutorialDelegate(): AdapterDelegate<List<Any>> =
            adapterDelegateViewBinding<TutorialItem, Any, ItemTutorialBinding>(
                    { inflater, parent -> ItemTutorialBinding.inflate(inflater, parent, false) }
            ) {
                bind {
                    binding.icon.setImageResource(item.imageRes)
                    // The last page has an empty description, so that view is left blank.
                    binding.description.setText(item.description)
                    binding.title.setText(item.title)
                }
            }

    /**
     * Injected lazily on first use, which is the first tracked event.
     */
    private val extAnalytics: ExtAnalyticsInteractor by inject()

    private val webViewer: WebLinkOpener by inject()

}
