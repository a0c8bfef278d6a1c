/*
 * Base screen that loads a search page into a WebView, passes the loaded page to the subclass's
 * loadSearchResult and processResponse, and binds subclass-supplied streams to the toolbar title
 * and info text. onCreate wires everything: the load chain runs once per creation, and every
 * subscription is added to compositeDisposable. Both success and failure of the load chain end in
 * hideProgress, with failure calling resetState first. The loading placeholder is shown or hidden
 * only through progressSubject.
 */
package com.tormenia.ui.web.search

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.tormenia.ui.web.search.databinding.ActivityWebSearchVinRsaBinding
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import com.auto.webloader.LoadError as WebApiLoadError
import com.auto.webloader.RxJavaInterface
import com.example.BaseActivity as BaseRxActivity
import io.reactivex.schedulers.Schedulers as SchedulerProvider
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.WebViewHelper
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.ext.observeOnMain

abstract class GenericWebSearchActivity : BaseRxActivity() {

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding: ActivityWebSearchVinRsaBinding by lazy {
        ActivityWebSearchVinRsaBinding.inflate(layoutInflater)
    }

    abstract val searchQuery: String
    abstract fun loadSearchResult(loader: GenericSiteLoader,
                                  js: RxJavaInterface): Single<ResponseData>
    abstract fun processResponse(response: ResponseData): Completable

    open fun resetState() = Unit

    abstract val toolbarTitleStream: Observable<String>
    abstract val infoTextStream: Observable<CharSequence>

    /**
     * A PublishSubject keeps no value, so only emissions made after the subscription at the end of
     * onCreate toggle the placeholder.
     */
    private val progressSubject = PublishSubject.create<Boolean>()

    fun showLoadingIndicator() = progressSubject.onNext(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        // The !! calls rely on setSupportActionBar just above having installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        binding.webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val js = RxJavaInterface()
        val loader = GenericSiteLoader(WebViewHelper.wrap(binding.webview), "web-search", js)
        compositeDisposable.add(
            loader.loadUrl(searchQuery)
                .flatMap { if (it) loadSearchResult(loader, js) else Single.error(WebApiLoadError(0)) }
                .flatMapCompletable(::processResponse)
                .subscribe(
                    { hideProgress() },
                    {
                        // Only the error path calls resetState, which does nothing unless a
                        // subclass overrides it.
                        resetState()
                        hideProgress()
                    }
                )
        )

        // Subscription to the subclass stream happens on the io scheduler; values pass through
        // observeOnMain before reaching setToolbarTitle.
        compositeDisposable.add(
            toolbarTitleStream
                .observeOnMain()
                .subscribeOn(SchedulerProvider.io())
                .subscribe { setToolbarTitle(it) }
        )

        compositeDisposable.add(
            infoTextStream
                .observeOnMain()
                .subscribeOn(SchedulerProvider.io())
                .subscribe {
                    binding.infoText.text = it
                    // An empty string hides the info text view; any non-empty text shows it.
                    binding.infoText.isVisible = it.isNotEmpty()
                }
        )

        compositeDisposable.add(
            progressSubject
                .observeOnMain()
                .subscribe { binding.placeholder.isVisible = it }
        )
    }
}
