/*
 * Hosts the payment flow in a bottom sheet whose screens are driven by MainViewModel. The view
 * model is built lazily from the activity and core components. It also receives a main-thread
 * delay function and the router, which is re-attached on each fragment resume. Hiding the sheet,
 * tapping the coordinator outside it and back presses are all handed to the view model. The base
 * context is swapped for one in the SDK-configured language before onCreate. Launch state comes
 * either from the saved bundle or from the intent built by createIntent.
 */
package com.yandex.pay.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.pay.core.PayIds
import com.yandex.pay.core.YandexPaySdk
import com.yandex.pay.core.databinding.YandexpayMainActivityBinding
import com.yandex.pay.core.di.CoreComponent
import com.yandex.pay.core.di.CoreComponentProvider
import com.yandex.pay.core.extensions.simpleLazy
import com.yandex.pay.core.navigation.Navigator
import com.yandex.pay.core.utils.LanguageCode
import com.yandex.pay.core.utils.StateRestoration
import com.yandex.pay.core.viewmodels.MainViewModel
import components.MainActivityComponent
import holders.ComponentHolder
import holders.lazyComponent
import java.util.Locale
import models.RestoredState

class MainActivity : FragmentActivity(), ComponentHolder {

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    private lateinit var binding: YandexpayMainActivityBinding

    /**
     * Both the component factory and the view-model factory below read this, so it is resolved
     * through CoreComponentProvider on first use.
     */
    private val coreComponent: CoreComponent by simpleLazy(CoreComponentProvider::get)

    override fun getComponent() = componentLazy.value

    private val componentLazy = lazyComponent(
        this,
        createComponent = { MainActivityComponent.create(coreComponent, application) },
    )

    private val router = Navigator(this, PayIds.container)

    /**
     * The factory runs only when viewModel is first read, which is in onCreate through
     * restoreState. The fourth argument schedules a Runnable on the main looper after the given
     * delay in milliseconds.
     */
    private val viewModel by viewModels<MainViewModel> {
        MainViewModel.Factory(
            application,
            getComponent().dependencies(),
            getComponent().router(),
            { delay: Long, block: Runnable -> Handler(mainLooper).postDelayed(block, delay) },
            coreComponent.metrica,
        )
    }

    /**
     * Wraps the incoming context before the activity attaches to it, so that resources resolved
     * later use the SDK's chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.applyLocale())
    }

    private fun <T : ViewGroup> createBottomSheetBehavior(view: T): BottomSheetBehavior<T> {

        fun createSlideCallback(): BottomSheetBehavior.BottomSheetCallback {

            return object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    /* nothing */
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {

                    // 5: the sheet is hidden
                    if (newState == 5) {
                        viewModel.closeScreen()
                    }
                }
            }

        }

        // The sheet starts fully expanded, and the callback then sees each later state change.
        return BottomSheetBehavior.from(view)
            .also { behavior ->
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.addBottomSheetCallback(createSlideCallback())
            }
    }

    /**
     * super is not called, so the default back handling never runs and finishing is left to the
     * view model.
     */
    override fun onBackPressed() {
        viewModel.goBackIfNoRoute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = YandexpayMainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bottomSheetBehavior = createBottomSheetBehavior(binding.yandexpayWindowWithHandle)
        binding.coordinator.setOnClickListener { viewModel.closeScreen() }

        restoreState(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Any open checkout is dismissed whenever the activity leaves the foreground.
        viewModel.dismissCheckout()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The navigator is re-attached each time fragments resume.
        viewModel.setNavigator(router)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model writes its state into the outgoing bundle after super has saved the
        // framework state, and restoreFromBundle reads it back on recreation.
        viewModel.restoreState(outState)
    }

    private fun Context.applyLocale(): Context {
        // SYSTEM keeps the given context unchanged, while RU and EN build a context pinned to that
        // language.
        return when (val sdkLocale = YandexPaySdk.getInstance().configuration().settings().locale()) {
            com.yandex.pay.core.YandexPayLocale.SYSTEM -> this
            com.yandex.pay.core.YandexPayLocale.RU -> createLocalizedContext(LanguageCode.RU)
            com.yandex.pay.core.YandexPayLocale.EN -> createLocalizedContext(LanguageCode.EN)
        }
    }

    private fun Context.createLocalizedContext(languageCode: LanguageCode): Context {
        val newLocale = Locale(languageCode.code())
        // Changes the process-wide default locale as well as the returned context.
        Locale.setDefault(newLocale)
        val resources = resources
        val configuration = resources.configuration
        // This mutates the configuration object held by this context's resources, and
        // createConfigurationContext then builds a new context from it.
        configuration.setLocale(newLocale)

        return createConfigurationContext(configuration)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated. A null bundle means a fresh
        // launch, where state is read from the intent, then reset is dispatched and the cards
        // screen opened, in that order.
        if (savedInstanceState != null) {
            viewModel.restoreFromBundle(savedInstanceState)
        } else {
            viewModel.restoreFromIntent(intent)
            viewModel.dispatchReset()
            viewModel.navigateToCards()
        }
    }

    companion object {

        @Throws
        fun createIntent(context: Context, state: RestoredState): Intent {
            // The intent carries the sheet's state, which restoreState reads on a fresh launch.
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtras(Bundle().apply { StateRestoration.saveTo(this, state) })
            return intent
        }

    }

}
