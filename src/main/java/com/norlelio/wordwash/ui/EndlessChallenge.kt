/*
 * Supplies an open-ended challenge whose completion check always passes, drawing each letter from
 * a CharacterBag and appending every typed character so the change listener fires.
 */
package com.norlelio.wordwash.ui

import com.norlelio.wordwash.dictionary.CharacterBag
import com.norlelio.wordwash.level.Match

/**
 * A Challenge that is always complete.
 */
open class EndlessChallenge(spawnLetters: Array<Char>, match: Match) : Challenge(match, spawnLetters) {
    private val characterBag = CharacterBag()

    override fun isComplete(): Boolean = true

    override fun nextLetter(): Char = characterBag.nextLetter()

    override fun addChar(c: Char) {
        submittedChars += c
    }
}
