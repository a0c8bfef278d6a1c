package ru.tordalia.lanrano.ui.home

import com.example.ViewModel
import com.example.HomeMenuEntry
import com.example.HomeMenuHeader
import com.example.HomeMenuItem
import com.example.MenuItemType
import com.example.Single
import ru.likemobile.checkauto.R

class HomeViewModel : ViewModel() {
    /**
     * The header comes first, and the entries follow in the listed order. Each entry pairs an
     * icon, a title and the MenuItemType it stands for.
     */
    fun getMenuItems(): Single<List<HomeMenuItem>> = Single.just(listOf(
        HomeMenuHeader(),
        HomeMenuEntry(R.drawable.menu_ic_doc, R.string.main_screen_menu_vin, MenuItemType.VIN),
        HomeMenuEntry(R.drawable.menu_ic_num, R.string.main_screen_menu_cynoria, MenuItemType.CYNORIA),
        HomeMenuEntry(R.drawable.menu_ic_shtraf, R.string.main_screen_menu_shtraf, MenuItemType.FEE),
        HomeMenuEntry(R.drawable.menu_ic_man, R.string.main_screen_menu_fssp, MenuItemType.FSSP),
        HomeMenuEntry(R.drawable.menu_ic_phone, R.string.main_screen_menu_telnum, MenuItemType.TELNUM),
        HomeMenuEntry(R.drawable.menu_ic_car_red, R.string.main_screen_menu_outdor_diagnistic, MenuItemType.OUTDOOR)
    ))
}
