/*
 * Keeps a list of tiles that is emptied one letter at a time from its end. It is refilled from
 * TILES and shuffled with libGDX's shared random only when it is empty, so any 98 draws from a
 * fresh bag yield every tile exactly once.
 */
package com.norlelio.wordwash.dictionary

import com.badlogic.gdx.math.MathUtils

/**
 * Draws letters like tiles from a bag, common letters more often; an empty bag is refilled and
 * shuffled again.
 */
class CharacterBag {

    private val bag = ArrayList<Char>()

    fun nextLetter(): Char {
        if (bag.isEmpty()) {
            bag.addAll(TILES.toList())
            bag.shuffle(MathUtils.random)
        }
        // Taking the last element avoids shifting the rest of the list.
        return bag.removeAt(bag.size - 1)
    }

    fun nextLetters(amount: Int): List<Char> = List(amount) { nextLetter() }

    /**
     * Vowels do not come from the bag: each is picked uniformly from VOWELS and leaves the bag
     * untouched.
     */
    fun nextVowels(amount: Int): List<Char> = List(amount) { VOWELS[MathUtils.random(VOWELS.length - 1)] }

    companion object {
        /**
         * Every letter that can be drawn.
         */
        val characters = ('A'..'Z').toList().toCharArray()

        private const val VOWELS = "AEIOU"

        private const val TILES = "AAAAAAAAABBCCDDDDEEEEEEEEEEEEFFGGGHHIIIIIIIIIJKLLLLMMNNNNNNOOOOOOOOPPQRRRRRRSSSSTTTTTTUUUUVVWWXYYZ"
    }
}
