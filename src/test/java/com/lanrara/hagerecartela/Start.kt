package com.lanrara.hagerecartela

import android.app.Activity
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The app's start. Robolectric is its host here: it launches the app by its manifest's launcher
 * intent and prints what the first screen shows. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val screen = launch().get()
        println("Cards available: " + screen.findViewById<TextView>(R.id.tvAvailableCount).text)
        println("Selected: " + screen.findViewById<TextView>(R.id.tvSelectedCount).text)
    }

    companion object {
        /** Starts the activity that a launcher would start for this app. */
        fun launch(): ActivityController<out Activity> {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(screen, intent).setup()
        }
    }
}
