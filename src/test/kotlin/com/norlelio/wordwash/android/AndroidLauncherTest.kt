/*
 * Launches the Android activity under Robolectric with a shadow that reports OpenGL ES 2.0 as
 * available. It then checks how the launcher wires itself into the game and how its interstitial
 * ad flow logs under the WordWash tag.
 */
package com.norlelio.wordwash.android

import android.view.WindowManager
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.norlelio.wordwash.WordWash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [AndroidLauncherTest.ShadowAndroidGraphics::class],
    instrumentedPackages = ["com.badlogic.gdx.backends.android"]
)
class AndroidLauncherTest {

    /**
     * Robolectric has no EGL to ask for OpenGL ES 2.0; the GL surface never draws here.
     */
    @Implements(AndroidGraphics::class)
    class ShadowAndroidGraphics {
        @Implementation
        protected fun checkGL20() = true
    }

    /**
     * Returns every message logged under the tag so far, in order, so each assertion sees the
     * whole history.
     */
    private fun adLog() = ShadowLog.getLogsForTag("WordWash").map { it.msg }

    /**
     * setup takes the activity through create, start and resume, which is when the game starts and
     * the first ad loads.
     */
    private fun launch() = Robolectric.buildActivity(AndroidLauncher::class.java).setup().get()

    @Test
    fun `the launcher starts the game with itself as the ad service and loads an ad`() {
        val launcher = launch()

        val game = Gdx.app.applicationListener as WordWash
        assertSame(launcher, game.adService)
        // Bitwise check that FLAG_KEEP_SCREEN_ON is among the window flags.
        assertTrue(launcher.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals(listOf("Ad Loaded"), adLog())
    }

    @Test
    fun `a shown ad closes and the next one loads, while asking only starts a load`() {
        val launcher = launch()

        // Showing an ad here closes it at once and loads the next one, adding two log lines.
        launcher.showInterstitial()
        assertEquals(listOf("Ad Loaded", "Ad Closed", "Ad Loaded"), adLog())

        // Asking whether an ad is loaded answers false and only starts another load, which adds
        // one more line.
        assertFalse(launcher.isInterstitialLoaded)
        assertEquals(listOf("Ad Loaded", "Ad Closed", "Ad Loaded", "Ad Loaded"), adLog())
    }
}
