/*
 * Sets the activity's layout in onCreate, then calls setupBackButton from CommonActivity once the
 * content view is in place.
 */
package ru.dorlabex.fssp.basegibdd

import android.os.Bundle
import resources.LayoutRes
import ru.dorlabex.pres.base.CommonActivity

class BaseLanmenoFsspActivity : CommonActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.basegibdd_activity_fssp)
        setupBackButton()
    }

}
