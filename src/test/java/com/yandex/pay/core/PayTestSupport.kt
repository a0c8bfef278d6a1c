package com.yandex.pay.core

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import authsdk.AuthSdk
import com.yandex.pay.core.data.CountryCode
import com.yandex.pay.core.data.CurrencyCode
import com.yandex.pay.core.ui.MainActivity
import model.KartotekaHistoryItem
import model.MerchantDetails
import models.RestoredState
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ypay.PayServer
import java.time.Duration

/** The host side of the SDK in tests: the stand-in servers, the SDK's start and the opened sheet. */
object PaySheet {
    val merchant = MerchantDetails("merchant-1", "Demo shop", "https://shop.example")

    /** Starts the stand-in pay server (fresh data), signs [user] in (token, uid) at the sign-in stand-in, and starts the SDK. */
    fun start(user: Pair<String, String>? = null, locale: YandexPayLocale = YandexPayLocale.SYSTEM): PayServer {
        val server = PayServer.ensureStarted()
        if (user == null) AuthSdk.signOut() else AuthSdk.signIn(user.first, user.second)
        YandexPaySdk.init(RuntimeEnvironment.getApplication(), YPayConfig(merchant, YandexPayEnvironment.SANDBOX, locale))
        return server
    }

    fun sheet(amount: String = "1500.00", currency: CurrencyCode = CurrencyCode.RUB, orderId: String = "order-1") =
        KartotekaHistoryItem(currency, CountryCode.RU, KartotekaHistoryItem.Order(orderId, amount))

    /** Opens the sheet as a host app does, and waits for the first screen. */
    fun open(sheet: KartotekaHistoryItem = sheet()): MainActivity {
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication(), RestoredState(sheet))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { activity ->
            await { activity.screen() != null }
        }
    }

    /** Lets the servers' answers, posted work and animations come back to the main thread. */
    fun await(seconds: Int = 10, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun resultOf(activity: Activity): Pair<Int, NavigationResult?> =
        shadowOf(activity).resultCode to NavigationResult.fromIntent(shadowOf(activity).resultIntent)
}

fun FragmentActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.yandexpay_fragment_container)

inline fun <reified F : Fragment> FragmentActivity.awaitScreen(): F {
    PaySheet.await { screen() is F && screen()!!.view != null && screen()!!.isResumed }
    return screen() as F
}

fun <V : View> Fragment.find(id: Int): V = requireView().findViewById(id)
