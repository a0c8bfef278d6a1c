package ru.tordalia.lanrano.ui.home

import androidx.lifecycle.ViewModel
import io.reactivex.Single
import ru.likemobile.checkauto.R
import ru.dorlabex.logsender.usecase.SendLogsDisplayUseCase

class HomeViewModel(private val sendLogs: SendLogsDisplayUseCase? = null) : ViewModel() {
    /**
     * The header comes first, and the entries follow in the listed order. Each entry pairs an
     * icon, a title and the HomeAction it stands for.
     */
    fun getMenuItems(): Single<List<HomeItem>> = Single.just(listOf(
        HomeMenuHeader(),
        HomeMenuItem(R.drawable.menu_ic_doc, R.string.main_screen_menu_vin, HomeAction.VIN),
        HomeMenuItem(R.drawable.menu_ic_num, R.string.main_screen_menu_cynoria, HomeAction.CYNORIA),
        HomeMenuItem(R.drawable.menu_ic_shtraf, R.string.main_screen_menu_shtraf, HomeAction.FEE),
        HomeMenuItem(R.drawable.menu_ic_man, R.string.main_screen_menu_fssp, HomeAction.FSSP),
        HomeMenuItem(R.drawable.menu_ic_phone, R.string.main_screen_menu_telnum, HomeAction.TELNUM),
        HomeMenuItem(R.drawable.menu_ic_car_red, R.string.main_screen_menu_outdor_diagnistic, HomeAction.OUTDOOR)
    ) + listOfNotNull(sendLogs?.takeIf { it.isShown() }))
}
