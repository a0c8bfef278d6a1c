package core.web.events

/** What a page's script posts to the app through the JS interface (window.Android). */
interface JsEvent

/** jsMethod(type, data): the script's result or state (type) with its payload (data). */
data class JsMethodEvent(val type: String, val data: String) : JsEvent

/** jsError / jsCatch: the script failed (code 0 error, 1 caught). */
data class JsErrorEvent(val code: Int, val name: String, val params: String) : JsEvent
