/*
 * Registers a single TopicTracker and a single TopicRepository, each built from one dependency
 * that Koin resolves by type.
 */
package xa

import com.auto.gpt.TopicTracker
import data.TopicRepository
import org.koin.core.module.Module
import org.koin.dsl.module

object ChatModules {
    fun modules(): List<Module> = listOf(
        module {
            single { TopicTracker(get()) }
            single { TopicRepository(get()) }
        }
    )
}
