package com.yandex.pay.core.presentation.ypaybutton

import analytics.MetricaEvent

/**
 *
 * Обрабатывает полученное значение или ошибку от репозитория загрузки кешбэка.
 *
 * Сохраняет полученное значение (0 при ошибке) и отправляет событие в аналитику.
 *
 */
private class LoadCashbackResult(private val facade: YandexPayButtonFacade) : (kotlin.Result<Int>) -> Unit {
    /**
     * Both branches overwrite the stored cashback, so an earlier value never survives a failed
     * load.
     */
    override fun invoke(result: Result<Int>) {
        result
            .onSuccess { receivedCashback ->
                facade.storeRequires.cashbackStore().setCashback(receivedCashback)
                // The second argument is true only for positive cashback: 150 gives true, 0 gives
                // false.
                facade.metrica.report(MetricaEvent.Cashback.Loaded(receivedCashback, receivedCashback > 0))
            }.onFailure { error ->
                facade.storeRequires.cashbackStore().setCashback(0)
                // The stored value is 0 here, but the event carries the error rather than a zero
                // amount.
                facade.metrica.report(MetricaEvent.Cashback.Failed(error))
            }
    }
}
