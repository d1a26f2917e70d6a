/*
 * Checks that a fill-in-the-blank challenge hands out its given letters in order and then random
 * ones, fills blanks left to right, and refuses letters once it is full. It also checks that wheel
 * challenges blank the requested number of letters of a known phrase.
 */
package com.norlelio.wordwash.ui

import com.norlelio.wordwash.level.Match
import com.norlelio.wordwash.level.WheelEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ChallengeTest {

    @Test
    fun `letters fill the leftmost blank until none is left`() {
        val shown = mutableListOf<String>()
        val challenge = FillInBlankChallenge(arrayOf('A', 'T'), "H--", Match("H--"))
        challenge.challengeChangedListener = { shown += it }

        assertEquals('A', challenge.nextLetter())
        assertEquals('T', challenge.nextLetter())
        // After both given letters, nextLetter falls back to a random capital.
        assertTrue(challenge.nextLetter() in 'A'..'Z')

        challenge.addChar('A')
        assertFalse(challenge.isComplete())
        challenge.addChar('T')
        assertTrue(challenge.isComplete())
        // The listener receives the text after each addition.
        assertEquals(listOf("HA-", "HAT"), shown)
        assertThrows(UnableAddChallenge::class.java) { challenge.addChar('S') }
    }

    @Test
    fun `a wheel challenge blanks letters of a phrase and hands them back`() {
        val phrases = listOf("ON", "FUN", "GUN", "BOO", "BAM", "CART", "FARM")
        val timer = RoundTimer({}, 10f)

        // With one blank, adding the letter the challenge hands back completes one of the listed
        // phrases.
        val oneBlank = WheelEngine().buildChallenge(1, timer)
        assertEquals(1, oneBlank.display().count { it == '-' })
        oneBlank.addChar(oneBlank.nextLetter())
        assertTrue(oneBlank.display() in phrases)

        val oneKept = WheelEngine().buildWordsTokeepChallenge(1, timer)
        // buildWordsTokeepChallenge keeps one letter shown and blanks all the others.
        assertEquals(1, oneKept.display().count { it != '-' })
    }
}
