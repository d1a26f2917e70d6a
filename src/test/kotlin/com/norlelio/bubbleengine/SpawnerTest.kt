/*
 * Checks three spawners. The elapsed one adds up delta time and fires once it passes a threshold,
 * the count one stops for good, and the phase spawner deals queued actors first and then timed
 * letter labels and car parts.
 */
package com.norlelio.bubbleengine

import com.badlogic.gdx.scenes.scene2d.Actor
import com.norlelio.wordwash.PhaseBubbleSpawner
import com.norlelio.wordwash.ui.Challenge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SpawnerTest {

    @Test
    fun `an elapsed spawner fires past its threshold, starts again, and can be made to fire at once`() {
        val spawner = ElapsedBubbleSpawner(0.25f)
        assertFalse(spawner.checkSpawn(0, 0.2f))
        // 0.2 plus 0.1 passes 0.25, so it fires and starts again; the next 0.2 alone stays below
        // the threshold.
        assertTrue(spawner.checkSpawn(0, 0.1f))
        assertFalse(spawner.checkSpawn(0, 0.2f))

        spawner.instantBubbleAction()
        // After instantBubbleAction, even a tiny delta fires.
        assertTrue(spawner.checkSpawn(0, 0.01f))
    }

    @Test
    fun `a total count spawner stops for good at its total`() {
        val spawner = TotalCountBubbleSpawner(2)
        assertTrue(spawner.checkSpawn(1, 0.3f))
        assertFalse(spawner.checkSpawn(2, 0.3f))
        // The count drops back to 1, but a spawner that reached its total of 2 stays stopped.
        assertFalse(spawner.checkSpawn(1, 0.3f))
    }

    private class PartRequested(val challenge: Challenge) : RuntimeException()

    @Test
    fun `the phase spawner deals its queue newest first, then timed letters, and every fifth item is a part`() {
        val spawner = PhaseBubbleSpawner(
            letterLabel = { Actor().apply { name = it.toString() } },
            carPart = { throw PartRequested(it) })
        val first = Actor()
        val second = Actor()
        spawner.addItems(listOf(first, second))

        assertFalse(spawner.checkSpawn(0, 0.2f))
        /**
         * Here the phase spawner fires between 0.2 and 0.3 seconds of added time.
         */
        assertTrue(spawner.checkSpawn(0, 0.1f))
        /**
         * The queue is dealt newest first: second comes out before first.
         */
        assertEquals(second, spawner.itemToSpawn())
        assertEquals(first, spawner.itemToSpawn())

        /**
         * Once the queue is empty, the wait is longer: a further 1.4 seconds does not fire, and
         * 0.2 more does.
         */
        assertFalse(spawner.checkSpawn(0, 1.4f))
        assertTrue(spawner.checkSpawn(0, 0.2f))
        assertTrue(spawner.itemToSpawn().name[0] in 'A'..'Z')
        spawner.itemToSpawn()
        /**
         * Counting the two queued actors, this is the fifth item, so it asks for a car part whose
         * challenge shows three characters.
         */
        val part = assertThrows(PartRequested::class.java) { spawner.itemToSpawn() }
        assertEquals(3, part.challenge.display().length)
    }
}
