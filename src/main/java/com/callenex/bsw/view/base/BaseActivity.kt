/*
 * Base activity that chooses a theme, inflates the shared container layout, optionally fades in,
 * and reports pause and resume to CustomLogger. Both flags are read only in onCreate, so
 * subclasses must set them before calling super.onCreate.
 */
package com.callenex.bsw.view.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.callenex.bsw.R
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger

open class BaseActivity : AppCompatActivity() {

    private var fullScreen = false
    private var overrideAnimation = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen takes precedence and MIUI picks its variant; otherwise, off MIUI, no theme
        // is set here.
        if (fullScreen) {
            setTheme(if (AppDelegate.isMiUi()) R.style.AppThemeEmptyForMiUI else R.style.AppThemeEmpty)
        } else if (AppDelegate.isMiUi()) {
            setTheme(R.style.AppThemeForMiUI)
        }
        setContentView(R.layout.activity_base)
        if (overrideAnimation)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onPause() {
        CustomLogger.onPauseActivity(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        CustomLogger.onResumeActivity(this)
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    fun setOverrideAnimation(override: Boolean) {
        overrideAnimation = override
    }
}
