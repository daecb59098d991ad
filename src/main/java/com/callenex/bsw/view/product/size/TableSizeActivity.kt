/*
 * Hosts TableSizeFragment as the screen's only content. It turns off the override animation before
 * the base onCreate runs, then places a new fragment, tagged by name, in fragmentContainer.
 */
package com.callenex.bsw.view.product.size

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class TableSizeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setOverrideAnimation(false)
        super.onCreate(savedInstanceState)
        val tableSizeFragment = TableSizeFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, tableSizeFragment, "TableSizeFragment")
            .commit()
    }
}
