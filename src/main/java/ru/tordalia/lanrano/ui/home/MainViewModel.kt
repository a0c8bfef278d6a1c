package ru.tordalia.lanrano.ui.home

import androidx.lifecycle.ViewModel
import io.reactivex.Single
import ru.tordalia.lanrano.R

/** The home menu: the app's checks in display order. */
class MainViewModel : ViewModel() {
    fun loadItems(): Single<List<HomeItem>> = Single.just(listOf(
        HomeMenuItem(R.drawable.home_menu_icon, R.string.main_screen_menu_vin, HomeAction.VIN),
        HomeMenuItem(R.drawable.home_menu_icon, R.string.main_screen_menu_cynoria, HomeAction.CYNORIA),
        HomeMenuItem(R.drawable.home_menu_icon, R.string.main_screen_menu_shtraf, HomeAction.FEE),
        HomeMenuItem(R.drawable.home_menu_icon, R.string.main_screen_menu_fssp, HomeAction.FSSP),
        HomeMenuItem(R.drawable.home_menu_icon, R.string.main_screen_menu_telnum, HomeAction.TELNUM),
        HomeMenuItem(R.drawable.home_menu_icon, R.string.main_screen_menu_outdor_diagnistic, HomeAction.OUTDOOR),
    ))
}
