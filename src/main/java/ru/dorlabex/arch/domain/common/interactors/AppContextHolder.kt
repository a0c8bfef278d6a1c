/*
 * Keeps the Context it is given at construction, for code that needs one.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.content.Context

class AppContextHolder(val context: Context)
