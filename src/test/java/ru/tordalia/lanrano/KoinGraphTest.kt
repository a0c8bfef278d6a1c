package ru.tordalia.lanrano

import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoParameterFoundException
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {
    @get:Rule
    val koin = KoinStopRule()

    /** Every definition of the modules the application starts Koin with resolves. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun resolvesEveryRegisteredModuleAtStart() {
        CarCheckServer.ensureStarted()
        assertEquals(FreeApp::class.java, RuntimeEnvironment.getApplication().javaClass)
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // A definition made from its caller's parameters (a screen's request) is left to that caller.
        val failures = definitions.mapNotNull { def ->
            runCatching { koin.get<Any>(def.primaryType, def.qualifier) }.exceptionOrNull()
                ?.let { e -> generateSequence(e) { it.cause }.last() }
                ?.takeIf { it !is NoParameterFoundException }?.let { "$def: $it" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
