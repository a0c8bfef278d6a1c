/*
 * Checks the tutorial pager and the old main menu's navigation, with no server involved. Tapping
 * next moves through the tutorial's pages, and a tap on the last page starts MainScreenActivity
 * and finishes the tutorial. Skip passes the argument_open_screen extra through to the menu. Each
 * menu row must start its own screen, and the two social buttons start a view of the group URL and
 * a chooser.
 */
package ru.tordalia.lanrano.activity

import android.content.Intent
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.click
import ru.tordalia.lanrano.ui.vin.VinActivity

/** The old tutorial and the old main menu it leads to. */
@RunWith(RobolectricTestRunner::class)
class OldMenuTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun theTutorialsPagesEndInTheMainMenu() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val pager = tutorial.findViewById<ViewPager>(R.id.tutorial_pager)
        // Two taps move the pager from page 0 to page 2. The third tap below, on that last page,
        // leaves the tutorial.
        repeat(2) { click(tutorial, R.id.tutorial_next_btn) }
        assertEquals(2, pager.currentItem)

        click(tutorial, R.id.tutorial_next_btn)
        assertEquals(MainScreenActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun skipOpensTheMainMenuWithTheScreenAskedFor() {
        // getIntExtra's default of 0 would show up if skip dropped the extra.
        val intent = Intent(Intent.ACTION_MAIN).putExtra("argument_open_screen", 3)
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().get()
        click(tutorial, R.id.tutorial_skip)

        val menu = shadowOf(tutorial).nextStartedActivity
        assertEquals(MainScreenActivity::class.java.name, menu.component!!.className)
        assertEquals(3, menu.getIntExtra("argument_open_screen", 0))
    }

    @Test
    fun eachMenuRowOpensItsScreen() {
        val menu = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        // Row id to expected class. Names with no dot are short names in the activity package; the
        // others are full class names.
        val rows = mapOf(
            R.id.main_screen_menu_vin to VinActivity::class.java.name,
            R.id.main_screen_menu_cynoria to "CynoRiaActivity",
            R.id.main_screen_menu_shtrafy to "ShtrafActivity",
            R.id.main_screen_menu_fssp to "FsspActivity",
            R.id.main_screen_menu_telnum to PhoneActivity::class.java.name,
            R.id.main_screen_menu_outdor_diagnistic to "RosPodborActivity",
            R.id.myChecks_button_navigationView to "MyCheckActivity",
            R.id.main_screen_notifies to "NotifyInfoActivity",
            R.id.llVersionPro_NV to "PromoProVersionActivity",
            R.id.llShpion_NV to "PromoSpionActivity",
            R.id.otchetLinear to "PromoExpertActivity")
        // nextStartedActivity removes what it returns, so each assertion sees only the intent
        // started by that row's click.
        for ((row, screen) in rows) {
            click(menu, row)
            val name = if (screen.contains('.')) screen else "ru.tordalia.lanrano.activity.$screen"
            assertEquals(name, shadowOf(menu).nextStartedActivity.component!!.className)
        }

        // The vk button must view the group URL from resources; the mail button must open a
        // chooser rather than a mail app directly.
        click(menu, R.id.vk_imageButton_navigationView)
        assertEquals(Uri.parse(menu.getString(R.string.vk_group_url)), shadowOf(menu).nextStartedActivity.data)
        click(menu, R.id.mail_imageButton_navigationView)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).nextStartedActivity.action)
    }
}
