/*
 * Styles the status bar with ImmersionBar in onCreate, and each subclass's isDarkTheme() chooses
 * between light and dark font and picks the bar color.
 */
package com.valvivia.dev.screen.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valvivia.dev.screen.recorder.R
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {
    abstract fun isDarkTheme(): Boolean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            // The 0.2f is the alpha ImmersionBar applies to the bar when the device can't show a
            // dark font.
            statusBarDarkFont(!isDarkTheme(), 0.2f)
            statusBarColor(if (isDarkTheme()) R.color.main_backgroud else R.color.white)
            init()
        }
    }
}
