/*
 * Presses F1 in the shared desktop game and waits up to ten seconds for its loop to end. The game
 * does not start again afterwards for other tests in the same JVM.
 */
package com.norlelio.wordwash.ui

import com.norlelio.wordwash.DesktopGame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lwjgl.glfw.GLFW

class DesktopKeysTest {

    @Test
    fun `F1 quits the game`() {
        DesktopGame.passLoading()

        DesktopGame.press(GLFW.GLFW_KEY_F1)

        val end = System.currentTimeMillis() + 10_000
        while (!DesktopGame.stopped && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(DesktopGame.stopped)
    }
}
