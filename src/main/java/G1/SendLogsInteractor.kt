/*
 * Declares a class that receives ten service objects and one Boolean through its constructor and
 * keeps each as a private property; it has no body, so building it only stores the references.
 */
package G1

import V9.ReportConfig
import W9.LimitsSource
import W9.TariffSource
import Y9.ConfigStore
import Y9.LogSettings
import Z9.StatsRepository
import ru.dorlabex.arch.domain.common.interactors.PaymentInteractor
import ru.dorlabex.arch.domain.common.interactors.PurchaseTracker
import ru.dorlabex.logsender.usecase.SendLogsDisplayUseCase
import x2.LogsConfig

/**
 * featureEnabled is fixed at construction, so changing it means building a new instance.
 */
class SendLogsInteractor(
    private val paymentInteractor: PaymentInteractor,
    private val tariffSource: TariffSource,
    private val logSettings: LogSettings,
    private val logsConfig: LogsConfig,
    private val limitsSource: LimitsSource,
    private val sendLogsDisplayUseCase: SendLogsDisplayUseCase,
    private val statsRepository: StatsRepository,
    private val reportConfig: ReportConfig,
    private val featureEnabled: Boolean,
    private val purchaseTracker: PurchaseTracker,
    private val configStore: ConfigStore,
)
