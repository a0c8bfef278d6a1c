package ru.tordalia.lanrano.activity

import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import api.CarCheckServer
import com.google.gson.JsonParser
import com.tormenia.adapters.details.DetailsAdapter
import com.tormenia.adapters.details.FieldItem
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.dorlabex.data.ru.webgibdd.GibddUrls
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.await
import ru.tordalia.lanrano.activity.OldScreens.click
import ru.tordalia.lanrano.activity.OldScreens.nextStarted
import ru.tordalia.lanrano.activity.lanmeno.FinesDetailsActivity
import ru.tordalia.lanrano.activity.lanmeno.jsinterface.WebAppInterface

/**
 * The old fines screen, opened from the old main menu, at the GIBDD stand-in. Robolectric runs no page
 * script: the test plays the GIBDD page, which hands the bridges the captcha's token and the answers.
 */
@RunWith(RobolectricTestRunner::class)
class ShtrafActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    private val http = OkHttpClient()

    private fun post(url: String, form: Map<String, String>): String =
        http.newCall(Request.Builder().url(url).post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()).build())
            .execute().use { it.body!!.string() }

    @Test
    fun aPlateAndStsShowTheStandInsFinesInTheDetails() {
        CarCheckServer.ensureStarted()
        val menu = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        click(menu, R.id.main_screen_menu_shtrafy)
        val screen = Robolectric.buildActivity(ShtrafActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get() as ShtrafActivity
        screen.findViewById<EditText>(R.id.etCynoRia_AV).setText("А123ВС77")
        screen.findViewById<EditText>(R.id.shtraf_stsnum_et).setText("7701123456")
        click(screen, R.id.shtraf_check_tv)

        // the page's captcha is solved: its token goes to the bridge, and the screen asks the page for the fines
        val web = shadowOf(screen.findViewById<WebView>(R.id.webview))
        val captcha = JsonParser.parseString(post(GibddUrls.captcha, emptyMap())).asJsonObject
        val token = captcha["token"].asString
        (web.getJavascriptInterface("Android") as WebAppInterface).captchaAvailable(token)
        assertTrue(await { web.lastEvaluatedJavascript?.contains(token) == true })
        val script = web.lastEvaluatedJavascript
        assertTrue(script.contains("'А123ВС'") && script.contains("'77'") && script.contains("'7701123456'") && script.contains(GibddUrls.check + "fines"))

        // the page's request, with the word its captcha shows, and its answer handed back
        val answer = post(GibddUrls.check + "fines", mapOf("regnum" to "А123ВС", "regreg" to "77", "stsnum" to "7701123456",
            "captchaToken" to token, "captchaWord" to CarCheckServer.ensureStarted().captchaAnswer(captcha["image"].asString)!!))
        (web.getJavascriptInterface("Android") as WebAppInterface).onJSData(answer)
        await { web.lastEvaluatedJavascript?.contains("photosArr") == true }
        // the stand-in has no photos: the page's photo request fails, and the fines open without them
        (web.getJavascriptInterface("Photos") as ShtrafActivity.PhotosJSInterface).onPhotoFailed("[]")

        val details = Robolectric.buildActivity(FinesDetailsActivity::class.java, nextStarted(screen)).setup().get()
        val rows = (details.findViewById<RecyclerView>(R.id.shtraf_list).adapter as DetailsAdapter).items
        assertEquals("18810177230000000001", rows.filterIsInstance<FieldItem>().last().description)
        assertEquals(details.shtrafList, details.findViewById<RecyclerView>(R.id.shtraf_list))
    }
}
