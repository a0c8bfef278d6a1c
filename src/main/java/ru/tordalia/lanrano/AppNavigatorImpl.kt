/*
 * Answers the FSSP intent request by passing the caller's context to the injected intent factory;
 * the result may be null.
 */
package ru.tordalia.lanrano

import android.content.Context
import android.content.Intent
import navigation.AppNavigator
import navigation.IntentFactory

class AppNavigatorImpl(
    private val context: Context,
    private val router: IntentFactory,
) : AppNavigator {

    override fun fsspIntent(context: Context): Intent? = router.createFsspIntent(context)
}
