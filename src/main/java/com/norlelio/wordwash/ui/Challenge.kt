package com.norlelio.wordwash.ui

import com.norlelio.wordwash.level.Match
import kotlin.properties.Delegates

/**
 * A  challenge given to the player to complete.
 */
abstract class Challenge(val match: Match, protected val spawnLetters: Array<Char>, val roundTimer: RoundTimer? = null) {

    /**
     * Defaults to a no-op, so an assignment made in a subclass init block, before any listener is
     * set, notifies nobody.
     */
    var challengeChangedListener: (String) -> Unit = {}

    /**
     * The characters of the challenge; every change notifies [challengeChangedListener].
     */
    var submittedChars: List<Char> by Delegates.observable(mutableListOf()) { _, _, _ ->
        challengeChangedListener(display())
    }

    abstract fun isComplete(): Boolean

    /**
     * Add a text character to the challenge.
     */
    abstract fun addChar(c: Char)

    /**
     * Gets the display string of the challenge.
     */
    fun display(): String = submittedChars.joinToString("")

    /**
     * Gets the next letter used in the Challenge.
     */
    abstract fun nextLetter(): Char
}
