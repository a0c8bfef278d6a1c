/*
 * Checks whether the currently active network carries VPN transport.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Tells whether the active network goes through a VPN. */
class PhotoVH(private val context: Context) {
    fun isVpnDetected(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // When no capabilities come back, the answer is false rather than an error.
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
    }
}
