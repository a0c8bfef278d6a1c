package com.yandex.xplat.yandex.pay.polling

import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.Task

/**
 * Функция начинает опрос по определенным в options правилам
 * @param taskFn функция, создающая промис, определяет источник составляющих Promise<T> (например, запрос)
 * @param checkResult функция, генерирующая Task<PollingStep>, определяет необходимость перезапуска
 * @param options правила scheduling
 * @return промис с результатом опроса
 */
fun <T> startPolling(
    taskFn: () -> Promise<T>,
    checkResult: ((T) -> Task<PollingStep>),
    options: PollingOptions
): Promise<T> {
    // Each task result is chained into checkResult; the resulting PollingStep is passed to
    // PollingFunctor along with options.
    return PollingFunctor<T>(
        taskFn,
        { taskResult: Task<T> -> taskResult.then(checkResult) },
        options).start()
}
