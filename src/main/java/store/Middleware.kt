package store

import com.yandex.pay.core.actions.Action
import state.AppState

fun interface Dispatcher {
    fun dispatch(action: Action)
    operator fun invoke(action: Action) = dispatch(action)
}

/** Sees each action on its way to the reducer; it may act on it, pass it on, or keep it. */
interface Middleware {
    fun handle(state: AppState, action: Action, next: NextMiddleware, dispatch: Dispatcher): Action
}

fun interface NextMiddleware {
    fun proceed(state: AppState, action: Action): Action
}
