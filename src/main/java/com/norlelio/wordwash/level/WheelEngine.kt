/*
 * Builds fill-in-the-blank word challenges. A random entry from a fixed list is split on spaces,
 * and each word has random letters replaced with '-'. The blanked words and the removed letters
 * then go into a WheelChallenge. The two builders differ only in how many letters each word loses:
 * a fixed count, or the word length minus a count to keep.
 */
package com.norlelio.wordwash.level

import com.badlogic.gdx.math.MathUtils
import com.norlelio.wordwash.ui.Challenge
import com.norlelio.wordwash.ui.FillInBlankChallenge
import com.norlelio.wordwash.ui.RoundTimer

class WheelEngine {
    private val phrases = listOf<String>(
        "ON",
        "FUN",
        "GUN",
        "BOO",
        "BAM",
        "CART",
        "FARM",
    )

    private fun phraseToWords(phrase: String): List<String> = phrase.split(" ")

    private fun splitCharsFromWord(amount: Int, word: String): WheelWord {
        // The count must not exceed the word length, otherwise the re-roll loop below could never
        // find an unblanked index; a zero or negative count gives an empty range and removes
        // nothing.
        require(amount <= word.length)
        val chars = word.toCharArray()
        val charRemoved = mutableListOf<Char>()
        // Each removed letter is replaced with '-' so it is not picked twice
        (1..amount).forEach { _ ->
            var index = MathUtils.random(word.length - 1)
            // MathUtils.random(n) is inclusive of n, so the index spans 0..length-1; it re-rolls
            // until it lands on a letter not yet blanked.
            while (chars[index] == '-') {
                index = MathUtils.random(word.length - 1)
            }
            charRemoved.add(chars[index])
            chars[index] = '-'
        }
        return WheelWord(chars, charRemoved)
    }

    data class WheelWord(val splitWord: CharArray, val charsRemoved: List<Char>)

    fun buildChallenge(
        lettersToRemove: Int = 1,
        roundTimer: RoundTimer
    ): Challenge {
        val phrase = phrases[MathUtils.random(0, phrases.size - 1)]
        val words = phraseToWords(phrase)
            .map { splitCharsFromWord(lettersToRemove, it) }
        return WheelChallenge(words, roundTimer)
    }

    fun buildWordsTokeepChallenge(
        lettersToKeepPerWord: Int = 1,
        roundTimer: RoundTimer
    ): Challenge {
        val phrase = phrases[MathUtils.random(0, phrases.size - 1)]
        val words = phraseToWords(phrase)
            .map { splitCharsFromWord(it.length - lettersToKeepPerWord, it) }
        return WheelChallenge(words, roundTimer)
    }

    class WheelChallenge(
        val words: List<WheelWord>,
        roundTimer: RoundTimer
    ) : FillInBlankChallenge(
        spawnLetters = words.flatMap { it.charsRemoved }.filter { it != '-' }.toTypedArray(),
        challengeText = words.joinToString(" ") { String(it.splitWord) },
        match = Match.randomMatch(),
    )
}
