/*
 * Runs a four-page onboarding pager and records that it was shown once the user leaves. onCreate
 * inflates the layout, wires the buttons to step the ViewPager2 page and registers a page callback
 * that feeds updatePageState. It then fills a delegation adapter, built by itemDelegationAdapter,
 * with four fixed items. Both exit buttons go through finishBoarding, which records the flag and
 * then closes the activity.
 */
package ru.tordalia.lanrano.ui.eosago

import android.graphics.Color
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.interactors.BoardingInteractor
import ru.dorlabex.pres.base.BaseActivity
import ru.dorlabex.pres.base.StatusBarHelper
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.databinding.ActivityFreeEosagoBoardingBinding
import ru.tordalia.lanrano.databinding.ViewFreeEosagoBoardingBinding

class FreeEOsagoBoardingActivity : BaseActivity() {
    /**
     * One pager page: a drawable resource id shown above its caption text.
     */
    data class Item(
        @DrawableRes val image: Int,
        val text: String,
    )

    private val interactor: BoardingInteractor by inject()

    /**
     * Inflated on first access, in setContentView, so every later use of _binding works on the
     * same views the activity displays.
     */
    private val _binding by lazy { ActivityFreeEosagoBoardingBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)

        StatusBarHelper.setStatusBar(this, Color.parseColor("#107CCD"), false)

        // nextFull is visible only on page 0 and next only on pages 1 and 2 (see updatePageState),
        // so the +1 never goes past the last page, 3.
        _binding.nextFull.setOnThrottledClickListener {
            _binding.viewPager.setCurrentItem(_binding.viewPager.currentItem + 1, true)
        }

        _binding.next.setOnThrottledClickListener {
            _binding.viewPager.setCurrentItem(_binding.viewPager.currentItem + 1, true)
        }

        // prev is visible only on pages 1 and 2, so the -1 never goes below page 0.
        _binding.prev.setOnThrottledClickListener {
            _binding.viewPager.setCurrentItem(_binding.viewPager.currentItem - 1, true)
        }

        _binding.closeMenu.setOnThrottledClickListener {
            finishBoarding()
        }

        _binding.completeBtn.setOnThrottledClickListener {
            finishBoarding()
        }

        val adapter = ListDelegationAdapter(itemDelegationAdapter())
        _binding.viewPager.adapter = adapter
        _binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updatePageState(position)
            }
        })
        // Sets the buttons and dots for page 0 before any items are added to the adapter.
        updatePageState(0)
        adapter.setItems(
            listOf(
                Item(R.drawable.bg_onboarding_1, text = "Для расчета и оформления электронного полиса ОСАГО вы будете переведены на виджет компании Sravni.ru"),
                Item(R.drawable.bg_onboarding_2, text = "После ввода данных будет предложен расчет стоимости полиса по разным страховым компаниям"),
                Item(R.drawable.bg_onboarding_3, text = "Оплата полиса ОСАГО происходит на странице сайта выбранной страховой компании в соответствии с ФЗ\u00a0N\u00ba40\u00a0«Об\u00a0ОСАГО»"),
                Item(R.drawable.bg_onboarding_4, text = "После оплаты, полис ОСАГО придет на электронную почту в течение 5 минут")
            )
        )
    }

    fun finishBoarding() {
        // Recorded before finish(), so the flag is set by either exit path.
        interactor.markBoardingShown(this)
        finish()
    }

    /**
     * A single delegate for the whole list. Its check accepts every Item, so all pages share one
     * view type, and bind copies the caption and image into each recycled page view.
     */
    fun itemDelegationAdapter() = adapterDelegateViewBinding<Item, Item, ViewFreeEosagoBoardingBinding>(
        { layoutInflater, parent -> ViewFreeEosagoBoardingBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is Item },
    ) {
        bind {
            binding.textView.text = item.text
            binding.imageView.setImageResource(item.image)
        }
    }

    /**
     * Selects the dot whose index matches page and picks the visible buttons. For example, page 2
     * selects thirdDot and falls to the else branch (next and prev shown), while page 3 shows only
     * completeBtn.
     */
    private fun updatePageState(page: Int) {
        _binding.firstDot.isSelected = page == 0
        _binding.secondDot.isSelected = page == 1
        _binding.thirdDot.isSelected = page == 2
        _binding.fourthDot.isSelected = page == 3

        when (page) {
            0 -> {
                _binding.nextFull.isVisible = true
                _binding.next.isVisible = false
                _binding.completeBtn.isVisible = false
                _binding.prev.isVisible = false
            }
            3 -> {
                _binding.nextFull.isVisible = false
                _binding.next.isVisible = false
                _binding.completeBtn.isVisible = true
                _binding.prev.isVisible = false
            }
            else -> {
                _binding.nextFull.isVisible = false
                _binding.next.isVisible = true
                _binding.completeBtn.isVisible = false
                _binding.prev.isVisible = true
            }
        }
    }
}
