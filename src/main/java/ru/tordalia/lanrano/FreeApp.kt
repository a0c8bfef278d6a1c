package ru.tordalia.lanrano

import ru.tordalia.lanrano.di.tormeniaModules

/** The free flavour's application: the shared modules, then this flavour's. */
class FreeApp : RuGenericApp() {
    override fun extraModules() = super.extraModules() + tormeniaModules()

    override fun onCreate() {
        super.onCreate()
        CheckAutoApp.init(this)
    }
}
