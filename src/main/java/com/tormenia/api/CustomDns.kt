package com.tormenia.api

import java.net.InetAddress
import okhttp3.Dns

/** Resolves through the system, IPv4 addresses first. */
class CustomDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> =
        Dns.SYSTEM.lookup(hostname).sortedBy { it.address.size }
}
