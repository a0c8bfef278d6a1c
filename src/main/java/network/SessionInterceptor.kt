package network

import events.SessionHolder
import okhttp3.Interceptor
import okhttp3.Response

/** Marks every request of the SDK with its session id. */
class SessionInterceptor(private val sessionHolder: SessionHolder) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("X-Session-Id", sessionHolder.sessionId()).build())
}
