package ru.dorlabex.arch.domain.common

import core.AnalyticsListener
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

/** Reports the user's actions on the screens to analytics. */
class ActionListener(private val analyticsInteractor: AnalyticsInteractor) : AnalyticsListener
