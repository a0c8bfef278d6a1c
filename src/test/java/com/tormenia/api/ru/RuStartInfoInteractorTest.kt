/*
 * Checks that loading the start info through the app's Koin graph returns data from the local
 * check server and, by the same load, sets the secure task, the billing status and the remote
 * config. The server is started before the load so the payload's URL can be matched to this
 * server.
 */
package com.tormenia.api.ru

import api.CarCheckServer
import config.RemoteConfigInteractor
import core.BillingStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.dorlabex.arch.domain.common.StartInfoInteractor
import ru.tordalia.lanrano.KoinStopRule
import securetask.SecureTaskDataRepository

@RunWith(RobolectricTestRunner::class)
class RuStartInfoInteractorTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun startInfoComesFromTheBackEndAndSetsTaskBillingAndConfig() {
        val server = CarCheckServer.ensureStarted()
        val koin = GlobalContext.get()

        // blockingGet waits for the load on the test thread, so the storage checks below see what
        // it wrote.
        val info = koin.get<StartInfoInteractor>().load().blockingGet()

        assertNull(info.status())
        assertFalse(info.title())
        assertFalse(info.text())
        assertEquals(server.url, info.payload()!!.url)
        // blockingFirst reads the task's current value; 8 is the value this server's answer leads
        // to.
        assertEquals(8, koin.get<SecureTaskDataRepository>().observeTask().blockingFirst())
        assertFalse(koin.get<BillingStorage>().billingStatus())
        assertTrue(koin.get<RemoteConfigInteractor>().isSubscriptionEnabled())
    }
}
