/*
 * Sets Gdx.files to an LWJGL3 file system before building the dictionary once for the class, so it
 * can read its files without a running game. The tests then check look-ups, matching by word
 * length, letter scores and the tile bag.
 */
package com.norlelio.wordwash.dictionary

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files
import com.norlelio.wordwash.level.generated.MatchDesign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

class DictionaryTest {

    companion object {
        private lateinit var dictionary: GameDictionary

        @BeforeClass
        @JvmStatic
        fun load() {
            Gdx.files = Lwjgl3Files()
            dictionary = GameDictionary()
        }
    }

    @Test
    fun `words of both lists are found and others are not`() {
        assertTrue(dictionary.isWord("ABACK"))
        assertTrue(dictionary.isWord("ZEBRA".toCharArray()))
        // A string that is in neither list is not found.
        assertFalse(dictionary.isWord("QZXV"))
    }

    @Test
    fun `match design finds every word of a length`() {
        val twoLetters = MatchDesign(dictionary).find(2)
        assertTrue("HE" in twoLetters)
        assertTrue(twoLetters.all { it.length == 2 })
    }

    @Test
    fun `a word scores the sum of its letters and a blank scores nothing`() {
        // Q 10 + U 1 + I 1 + Z 10 = 22.
        assertEquals(22, Letters.getWordScore("QUIZ".toCharArray()))
        // H scores 4, and '-' falls outside the score table and adds 0.
        assertEquals(4, Letters.getWordScore("H-".toCharArray()))
        assertTrue(Letters.randomCharacter() in CharacterBag.characters)
    }

    @Test
    fun `the bag deals its tiles before it is refilled and vowels come from the vowels`() {
        val bag = CharacterBag()
        repeat(2) {
            // 98 draws empty the bag exactly, so each pass of the repeat sees the full tile
            // counts, the second one after a refill.
            val counts = bag.nextLetters(98).groupingBy { it }.eachCount()
            assertEquals(12, counts['E'])
            assertEquals(1, counts['Q'])
        }
        // 30 vowel draws leave the bag untouched and come only from AEIOU.
        assertTrue(bag.nextVowels(30).all { it in "AEIOU" })
    }
}
