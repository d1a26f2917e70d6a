/*
 * Checks level ranks at their score thresholds and the order and bounds of the mission factory's
 * levels. It also checks how a fixed mission moves through its phases and how the endless level
 * generates new ones.
 */
package com.norlelio.wordwash.level

import com.norlelio.wordwash.entity.LevelStatus
import com.norlelio.wordwash.level.missionmedium.Levels
import com.norlelio.wordwash.level.missionmedium.MissionFactory
import com.norlelio.wordwash.level.missionmedium.MissionLevel0
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class LevelsTest {

    @Test
    fun `ranks change just above their thresholds`() {
        // Each threshold itself still gives the lower rank and one point more gives the next: 6000
        // is ZERO and 6001 is ONE.
        val ranks = listOf(6000L, 6001L, 10000L, 10001L, 20000L, 20001L).map { Levels.Beginnings.rank(it) }
        assertEquals(
            listOf(LevelRank.ZERO, LevelRank.ONE, LevelRank.ONE, LevelRank.TWO, LevelRank.TWO, LevelRank.THREE),
            ranks
        )
    }

    @Test
    fun `the factory and the level list build the missions`() {
        val factory = MissionFactory()
        assertEquals(
            listOf(Levels.Beginnings, Levels.ScrubADub, Levels.RoundTheWorld),
            (0 until factory.numberOfLevels()).map { factory.createLevel(it).type }
        )
        // Index 3 is one past the three levels and is refused.
        assertThrows(IllegalArgumentException::class.java) { factory.createLevel(3) }

        // create carries the saved high score into the new level.
        val level = Levels.ScrubADub.create(LevelStatus(700, LevelRank.ZERO))
        assertEquals(Levels.ScrubADub, level.type)
        assertEquals(700L, level.highScore)
    }

    @Test
    fun `a mission's last phase is final and the next one wraps`() {
        val level = MissionLevel0()
        assertFalse(level.isFinalPhase())
        // nextPhase moves to the second and last phase of MissionLevel0, and after that it wraps
        // back to the first.
        assertEquals("-N", level.nextPhase().matches[0].challenge)
        assertTrue(level.isFinalPhase())
        assertEquals("H-", level.nextPhase().matches[0].challenge)
    }

    @Test
    fun `the endless level makes new phases and never ends`() {
        val level = EndlessLevel()
        // A fresh endless level starts at phase 0 with 8 letters; the phase made after it here has
        // 3 matches and 5 letters.
        assertEquals(8, level.currentPhase().letters.size)

        val next = level.nextPhase()

        assertEquals(3, next.matches.size)
        assertEquals(5, next.letters.size)
        assertEquals(1, level.currentPhaseIndex)
        assertFalse(level.isFinalPhase())
    }
}
