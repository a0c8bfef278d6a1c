/*
 * Declares a class that keeps four collaborators as private properties and defines no members, so
 * constructing it has no effect.
 */
package Qa

import V9.ReportSettings
import Y9.ConfigStore
import Y9.HomeSettings
import ru.dorlabex.arch.domain.common.interactors.EventTracker

class ReportSync(
    private val configStore: ConfigStore,
    private val homeSettings: HomeSettings,
    private val eventTracker: EventTracker,
    private val reportSettings: ReportSettings,
)
