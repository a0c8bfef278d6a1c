/*
 * Lets the user look up a car by its registration plate, shows what was found and stores
 * notification switch choices in the cache under the "car_owner" key. On create it first reads
 * that cache entry: if one exists, it is passed through handleResponse as if just loaded and the
 * switches are restored; otherwise the plate input is shown. A search calls loadCynoRia, which
 * sends one RemoteRequest to the injected loader and passes the result to handleResponse.
 * resetToInput returns to the input state and also pushes an empty-body item into the responses
 * subject, whose subscriber deletes the cached entry on the io scheduler. Every subscription is
 * added to compositeDisposable.
 */
package ru.tordalia.lanrano.ui.notifications

import analytics.ScreenEvent
import analytics.ScreenName

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import cars.CarInfo

import com.google.gson.Gson

import com.squareup.picasso.Picasso

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.underline
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.pres.base.BaseActivity
import ru.tordalia.lanrano.general.R
import ru.tordalia.lanrano.general.databinding.ActivityAutoNotificationsBinding

import repository.DataRepository

class NotificationsActivity : BaseActivity() {

    private val cacheInteractor: CacheInteractor by inject()
    private val remoteInteractor: ApiDataLoader by inject(named("web:auto-ru:html"))
    private val counter: Preferences by inject()
    private val imageLoader: Picasso by inject()
    private val gson: Gson by inject()

    /**
     * Only resetToInput emits here, and the onCreate subscriber reacts to the body. A
     * PublishSubject delivers only to subscribers present at emission time, so anything emitted
     * before that subscription is set up is dropped.
     */
    private val responses = PublishSubject.create<ResponseData>()
    private val binding by lazy { ActivityAutoNotificationsBinding.inflate(layoutInflater) }
    /**
     * Set from the intent extra in onCreate; loadCynoRia uses it to pick the analytics prefix.
     */
    private var onboarding = false

    /**
     * Only the first element is used. A status of 200 shows the found card; any other status or an
     * empty list goes to showNotFound. The body is parsed as CarInfo for both the card and the
     * save action.
     */
    private fun handleResponse(cynoRia: String, response: List<ResponseData>) {
        if (response.isNotEmpty()) {
            val res = response.first()
            if (res.statusCode == 200) {
                binding.found.visibility = VISIBLE
                binding.loading.visibility = GONE
                binding.save.visibility = VISIBLE

                val owner = gson.fromJson<CarInfo>(res.body, CarInfo::class.java)
                // The listener is replaced on every successful response and captures this cynoRia
                // and owner. Saving stores the switch states read at click time.
                findViewById<View>(R.id.saveButton).onClick {
                    val sold = binding.soldSwitch.isChecked
                    val insurance = binding.insuranceSwitch.isChecked
                    val transfer = binding.transferSwitch.isChecked
                    val dtp = binding.dtpSwitch.isChecked
                    val settings = NotificationSettings(cynoRia, owner, dtp, sold, insurance, transfer)
                    // The settings are serialized to JSON and stored under the same "car_owner"
                    // key that onCreate reads back and removeResponse deletes.
                    val data = ResponseData(gson.toJson(settings), null, 200, "car_owner")
                    // Completion is observed on the main thread because showSuccessDialog builds a
                    // dialog. A failed store has an empty error handler, so the screen stays as it
                    // is with no message.
                    cacheInteractor.storeCompletable("", "car_owner", data).applySchedulers()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ showSuccessDialog() }, { })
                        .also { compositeDisposable.add(it) }
                }
                val imageUrl = owner.imageUrl()
                // The image view is hidden when CarInfo gives no URL, and Picasso is called only
                // when one exists.
                binding.kartImage.visibility = if (imageUrl != null) VISIBLE else GONE
                if (imageUrl != null) {
                    imageLoader.load(imageUrl).into(binding.kartImage)
                }
                // If year() returns 2015, for example, this shows "2015 года".
                binding.kartYear.text = "${owner.year()} года"
                binding.kartCynoRia.text = "ГРЗ: $cynoRia"

                binding.foundWrong.text = "Автомобиль найден неверно".underline()
                // Confirming this dialog has the same effect as the remove link below: the view
                // returns to input and the cached entry is deleted.
                binding.foundWrong.onClick {
                    AlertDialog.Builder(this@NotificationsActivity)
                        .setMessage("Если авто найден неверно - попробуйте задать другой автомобиль или обратитесь в службу технической поддержки для уточнения причины неверного поиска.")
                        .setPositiveButton(android.R.string.ok) { _, _ -> resetToInput() }.show()
                }

                binding.foundRemove.text = "Удалить автомобиль".underline()
                // Unlike "found wrong", removing resets at once, with no confirmation dialog.
                binding.foundRemove.onClick { resetToInput() }
            } else {
                showNotFound(cynoRia)
            }
        } else {
            showNotFound(cynoRia)
        }
    }

    private fun showSuccessDialog() {
        AlertDialog.Builder(this)
            .setMessage("Поздравляем! Вы успешно подписались на обновления информации об автомобиле. В случае появления новых данных по машине - мы пришлём вам уведомление.")
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }.show()
    }

    /**
     * Hides the input, save and not-found views and shows loading before the request. On failure
     * it shows the not-found view with an error text. There, retry repeats the request for the
     * same plate, while retry from showNotFound goes back to input.
     */
    private fun loadCynoRia(cynoRia: String) {
        binding.loading.visibility = VISIBLE
        binding.save.visibility = GONE
        binding.cynoRiaValueHolder.visibility = GONE
        binding.notFound.visibility = GONE
        remoteInteractor.load(Observable.just(RemoteRequest(
            DataRepository(), cynoRia,
            "", mapOf(
                "webviewAvtoRu" to binding.webviewAvtoRu,
                "analytics" to analyticsHandler,
                "analyticsPrefix" to (if (onboarding) "GN2_scptn_screen_AUTORU_" else "GN_scptn_screen_AUTORU_")
            ),
            "", false
        ))
        )
            .applySchedulers()
            .subscribe({
                handleResponse(cynoRia, it)
            }, {
                with(binding) {
                    loading.visibility = GONE
                    notFound.visibility = VISIBLE
                    notFoundCynoRia.text = "ГРЗ: $cynoRia"
                    notFoundText.text = "Во время запроса произошла ошибка. Попробуйте совершить поиск авто позже или обратитесь в техподдержку"
                    retry.onClick {
                        loadCynoRia(cynoRia)
                    }
                }
            }).let {
                compositeDisposable.add(it)
            }
    }

    private fun searchCynoRia() {
        val text = binding.cynoRiaValue.text.toString()
        // An empty field sends no request; it sets an error on the field and moves focus back to
        // it.
        if (text.isNotEmpty())
            loadCynoRia(text)
        else {
            binding.cynoRiaValue.setError("Введите ГОС номер", null)
            binding.cynoRiaValue.requestFocusFromTouch()
        }
    }

    override fun analyticsScreenName() =
        ScreenName("GN2_scptn_screen_AUTORU", ScreenEvent("GN2_scptn_screen_AUTORU_rolling_up"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(findViewById(R.id.toolbar))
        setupBackButton()
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        // A missing intent or a missing extra both give false.
        onboarding = intent?.getBooleanExtra("onboarding", false) ?: false
        // The on-screen plate keyboard types into the plate field. Both its action key and the
        // search icon hide it before searching.
        binding.keyboard.registerEditText(binding.cynoRiaValue)
        binding.keyboard.setKeyboardRes(R.raw.keyboard_plate)
        binding.close.onClick { finish() }
        binding.keyboard.setActionListener {
            binding.keyboard.hide()
            searchCynoRia()
        }
        binding.searchIcon.onClick {
            binding.keyboard.hide()
            searchCynoRia()
        }
        binding.cynoRiaValue.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field itself rather than s, so the search icon is shown only while the
                // field has text.
                binding.searchIcon.visibility = if (binding.cynoRiaValue.text.toString().isNotEmpty()) VISIBLE else GONE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
        binding.retry.text = "Запросить авто повторно".underline()
        binding.close.text = "Закрыть".underline()
        // Loading is shown and input hidden until the cache read below decides which state to
        // show.
        binding.loading.visibility = VISIBLE
        binding.cynoRiaValueHolder.visibility = GONE
        cacheInteractor.loadResponse("", "car_owner")
            .applySchedulersSingle()
            .subscribe({
                // handleResponse runs first, so the found card and its save listener are ready
                // before the switches are set. Missing values default to false for transfer and to
                // true for sold, insurance and dtp.
                with(gson.fromJson<NotificationSettings>(it.body, NotificationSettings::class.java)) {
                    handleResponse(cynoRia(), listOf(toResponseData(gson)))
                    binding.transferSwitch.isChecked = transfer() ?: false
                    binding.soldSwitch.isChecked = sold() ?: true
                    binding.insuranceSwitch.isChecked = insurance() ?: true
                    binding.dtpSwitch.isChecked = dtp() ?: true
                }
            }, {
                // Any failure of the cache read falls back to input. Because resetToInput emits an
                // empty body, this also triggers removal of the cached entry.
                resetToInput()
            })
            .also {
                compositeDisposable.add(it)
            }

        // A response with an empty body clears the stored subscription
        responses.observeOn(Schedulers.io())
            .flatMapCompletable {
                // A non-empty body completes at once, so only the empty bodies that resetToInput
                // emits cause a removal. Errors reach an empty handler, and an error ends this
                // stream, so later emissions would not be processed.
                if (it.body.isNotEmpty())
                    Completable.complete()
                else
                    cacheInteractor.removeResponse("", "car_owner")
            }.subscribe({}, {}).let {
                compositeDisposable.add(it)
            }
    }

    /**
     * Emits before changing views, so returning to input always clears the stored subscription,
     * whether it starts from "found wrong", remove, not-found retry or a failed cache read.
     */
    private fun resetToInput() {
        responses.onNext(ResponseData("", null, 200, "car_owner"))
        binding.found.visibility = GONE
        binding.loading.visibility = GONE
        binding.cynoRiaValueHolder.visibility = VISIBLE
        binding.notFound.visibility = GONE
        binding.save.visibility = GONE
    }

    private fun showNotFound(cynoRia: String) {
        binding.loading.visibility = GONE
        binding.notFound.visibility = VISIBLE
        binding.notFoundCynoRia.text = "ГРЗ: $cynoRia"
        binding.notFoundText.text = getString(R.string.not_found_message)
        // Here retry returns to the plate input instead of repeating the request.
        binding.retry.onClick {
            resetToInput()
        }
    }

    override fun onPause() {
        // Logged before super.onPause, together with the current session number as "count";
        // onResume logs the matching open event.
        analyticsHandler.logEvent("GN2_scptn_screen_AUTORU_close", mapOf("count" to counter.sessionNumber().toString()))
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setToolbarTitle("Уведомления об авто")
    }

    override fun onResume() {
        super.onResume()
        analyticsHandler.logEvent("GN2_scptn_screen_AUTORU_open", mapOf("count" to counter.sessionNumber().toString()))
    }

    companion object {

        /**
         * The "onboarding" extra is read back in onCreate. The transition is overridden on the
         * calling activity right after startActivity.
         */
        fun start(activity: Activity, boarding: Boolean = false) {
            Intent(activity, NotificationsActivity::class.java)
                .apply { putExtra("onboarding", boarding) }
                .also { activity.startActivity(it) }

            activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }
    }

}
