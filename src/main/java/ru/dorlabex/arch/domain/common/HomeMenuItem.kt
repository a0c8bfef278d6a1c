package ru.dorlabex.arch.domain.common

/** The home menu header's device type and app version. */
interface HomeMenuItem {
    fun headerDeviceType(): String

    fun versionName(): String
}
