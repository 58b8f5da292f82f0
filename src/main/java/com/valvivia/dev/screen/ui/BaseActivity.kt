package com.valvivia.dev.screen.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valvivia.dev.screen.recorder.R
import r2.f_2

abstract class BaseActivity : AppCompatActivity() {
    /**
     * This is called twice in onCreate, so it must return the same value for one activity.
     */
    abstract fun isDarkTheme(): Boolean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        f_2.n(this).apply {
            d(true)
            l(!isDarkTheme(), 0.2f)
            k(if (isDarkTheme()) R.color.main_backgroud else R.color.white)
            f()
        }
    }
}
