/*
 * Wraps a Context so that it can be injected as its own type.
 */
package core

import android.content.Context

class ContextStorage(val context: Context)
