/*
 * Scores a word by summing per-letter values, indexed by the letter's distance from 'A' after
 * upper-casing. Any index outside 0..25, such as the one for '-', falls back to 0, so "H-" scores
 * 4.
 */
package com.norlelio.wordwash.dictionary

import com.badlogic.gdx.math.MathUtils

/**
 * Letter values: rare letters score more. A character that is not a letter scores 0.
 */
object Letters {

    private val scores = intArrayOf(1, 3, 3, 2, 1, 4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10)

    fun getWordScore(word: CharArray): Int = word.sumOf { scores.getOrElse(it.uppercaseChar() - 'A') { 0 } }

    /**
     * Picks uniformly among all 26 letters, unlike CharacterBag's weighted draws.
     */
    fun randomCharacter(): Char = CharacterBag.characters[MathUtils.random(CharacterBag.characters.size - 1)]
}
