package util

import com.google.gson.Gson
import org.koin.core.scope.Scope

/** The Gson the local store serializes with: the app's own where one is bound. */
fun provideStoreDependency(scope: Scope): Gson = scope.getOrNull() ?: Gson()
