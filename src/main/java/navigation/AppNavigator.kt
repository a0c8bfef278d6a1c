/*
 * Supplies the FSSP screen's intent for a context, which may be null.
 */
package navigation

import android.content.Context
import android.content.Intent

interface AppNavigator {
    fun fsspIntent(context: Context): Intent?
}
