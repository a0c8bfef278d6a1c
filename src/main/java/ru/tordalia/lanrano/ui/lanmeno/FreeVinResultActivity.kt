package ru.tordalia.lanrano.ui.lanmeno

import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.ui.lanmeno.report.GeneralVinResultFragment

/** The VIN report screen of the free app, opened by the action `<package>.ui.lanmeno`. */
class FreeVinResultActivity : GeneralVinResultActivity() {
    override fun createFragment(): CommonFragment = GeneralVinResultFragment()
}
