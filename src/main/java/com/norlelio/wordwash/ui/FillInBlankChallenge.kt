/*
 * Runs a fill-in-the-blank challenge: the text starts with '-' placeholders, each added character
 * fills the leftmost one, and it counts as complete once only letters and spaces remain.
 */
package com.norlelio.wordwash.ui

import com.norlelio.wordwash.dictionary.Letters
import com.norlelio.wordwash.level.Match

/**
 * A constraining challenge that replaces all dashes '-' with letters
 * provided by the player.
 */
open class FillInBlankChallenge(spawnLetters: Array<Char> = arrayOf(), challengeText: CharSequence, match: Match) : Challenge(match, spawnLetters) {
    private var spawnIndex: Int = 0

    init {
        submittedChars = challengeText.toList()
    }

    override fun isComplete(): Boolean {
        // Any leftover '-' or other non-letter, non-space character keeps this false.
        return submittedChars.all { it.isLetter() || it == ' ' }
    }

    override fun nextLetter(): Char {
        // Hands out the given spawn letters in order; with two spawn letters, the third and later
        // calls return random characters.
        return if (spawnIndex < spawnLetters.size) {
            val c = spawnLetters[spawnIndex]
            spawnIndex++
            c
        } else {
            Letters.randomCharacter()
        }
    }

    override fun addChar(c: Char) {
        val index = submittedChars.indexOf('-')
        if (index == -1) {
            throw UnableAddChallenge("No replaceable characters left in $submittedChars to put $c")
        }
        // Assigning a new list, rather than mutating in place, is what fires the observable
        // listener.
        submittedChars = submittedChars.mapIndexed { i, char ->
            if (index == i) { c } else { char }
        }
    }
}
