/*
 * Wraps the signed-in user's pay API for validating payments, loading cards and loading the user's
 * profile, with every result handed back through a completion callback. Each request first gets
 * the API through withApi. When nobody is signed in, the request is not made and the completion
 * gets an AuthorizationException, posted to the main thread. The avatar image is downloaded on a
 * background executor, and its result is posted back to the main thread.
 */
package com.yandex.pay.core.data.repository

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.yandex.pay.core.R
import com.yandex.pay.core.XPlatApi
import com.yandex.pay.core.data.ValidationResult
import com.yandex.pay.core.di.CoreComponent
import com.yandex.pay.core.di.xplatApi
import com.yandex.pay.core.ui.views.presenters.AvatarPresenter
import com.yandex.pay.core.utils.AuthorizationException
import com.yandex.xplat.common.DefaultExecutor
import common.MainThreadRunner
import model.BankCard
import models.RestoredState
import okhttp3.Request

/** Maps the cashback category the back end names to points. */
interface CashbackMapper {
    fun map(category: String): Result<Int>
}

/** Calls [call] on the signed-in user's pay API; nobody signed in: [completion] gets an [AuthorizationException]. */
private fun <T> CoreComponent.withApi(completion: (Result<T>) -> Unit, call: XPlatApi.() -> Unit) {
    val api = try {
        xplatApi()
    } catch (e: AuthorizationException) {
        // The failure is posted to the main thread instead of being given before withApi returns.
        // Only AuthorizationException is caught here, so any other error thrown by xplatApi
        // reaches the caller.
        return MainThreadRunner().post { completion(Result.failure(e)) }
    }
    api.call()
}

internal class PaymentRepository(private val core: CoreComponent) {
    fun validatePayment(paymentData: RestoredState, completion: (Result<ValidationResult>) -> Unit) =
        core.withApi(completion) { validate(paymentData.paymentSheet, completion) }
}

internal class UserCardsRepository(private val core: CoreComponent) {
    fun loadCards(completion: (Result<List<BankCard>>) -> Unit) = core.withApi(completion) { getUserCards(completion) }
}

/** The signed-in user's name and avatar image (a placeholder when the profile has none). */
internal class UserInfoRepository(private val core: CoreComponent) {
    fun isSignedIn(): Boolean = core.sessionStore.get() != null

    /**
     * With no session, the caller gets Payload.Empty. The Unit type argument exists only to
     * satisfy withApi's completion type.
     */
    fun load(callback: (AvatarPresenter.Payload) -> Unit) = core.withApi<Unit>({ callback(AvatarPresenter.Payload.Empty) }) {
        loadAvatar { result ->
            val urls = result.getOrNull() ?: return@loadAvatar callback(AvatarPresenter.Payload.Empty)
            DefaultExecutor.execute {
                // The high-density URL is preferred. When there is no URL, or the download gives
                // no image, the bundled placeholder is used.
                val image = (urls.hiDpiUrl ?: urls.loDpiUrl)?.let(::download)
                    ?: ContextCompat.getDrawable(core.applicationContext, R.drawable.yandexpay_avatar_placeholder)!!
                MainThreadRunner().post { callback(AvatarPresenter.Payload.Loaded(urls.name, image)) }
            }
        }
    }

    /**
     * Blocks the calling thread, so it is called only from the executor. Any failure, whether a
     * network error, a missing body or an image that can't be decoded, gives null.
     */
    private fun download(url: String): Drawable? = runCatching {
        core.networkConfig.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            BitmapFactory.decodeStream(response.body!!.byteStream())?.let { BitmapDrawable(core.applicationContext.resources, it) }
        }
    }.getOrNull()
}
