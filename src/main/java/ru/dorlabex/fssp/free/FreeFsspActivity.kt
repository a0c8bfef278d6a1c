/*
 * Hosts the free FSSP search screen, inflating its layout and enabling the back button after base
 * setup.
 */
package ru.dorlabex.fssp.free

import android.os.Bundle
import com.tormenia.features.fssp.R
import ru.dorlabex.pres.base.BaseActivity

class FreeFsspActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.free_activity_fssp)
        setupBackButton()
    }
}
