/*
 * Represents a match as a challenge pattern plus optional letters, nested matches, extra time and
 * a car part type. The companion builds random matches from a fixed table of patterns keyed by
 * pattern length. Patterns mix letters with dashes.
 */
package com.norlelio.wordwash.level

import com.norlelio.wordwash.entity.CarPartType

/**
 * Match(challenge) alone gives no letters, no nested matches, zero extra time and the Random car
 * part.
 */
class Match(
    val challenge: String,
    val letters: Array<Char> = arrayOf(),
    val matches: Array<Match> = arrayOf(),
    val extraTime: Float = 0f,
    val carPartType: CarPartType = CarPartType.Random
) {
    enum class Difficulty {
        EASY, MEDIUM, HARD
    }


    companion object {

        /**
         * Looks numChars up in the easy table and returns a random pattern from it; a numChars of
         * 5 yields "S----" or "----S". Any numChars outside 2 to 7 throws IllegalStateException.
         */
        fun randomMatch(numChars: Int = 3, difficulty: Difficulty = Difficulty.EASY, carPartType: CarPartType = CarPartType.Random): Match {
            val list = randomEasyCharacterChallenges[numChars] ?: throw IllegalStateException("No mapping for $numChars")
            return Match(list.random(), carPartType = carPartType)
        }

        /**
         * Each key equals the length of every pattern in its array.
         */
        private val randomEasyCharacterChallenges = mapOf(
            2 to arrayOf("--", "A-", "B-", "E-", "H-", "I-", "M-", "N-", "O-", "U-", "Y-", "-A", "-D", "-E", "-H", "-O", "-N", "-P", "-T"),
            3 to arrayOf("A--", "A-T", "AG-", "AC-", "AN-", "B--", "B-D", "B-G", "B-R", "B-T", "C--", "C-T", "C-B", "C-P", "CO-", "D--", "D-P", "D-M", "DO-", "D-N", "E--", "EA-", "F--", "F-T", "F-B", "FA-", "FU-", "G--", "G-T", "G-N", "G-P", "H--", "H-T", "H-Y", "HE-", "H-W", "J--", "JI-", "K--", "K-T", "L--", "L-T", "L-B", "LI-", "L-P", "L-M", "M--", "M-N", "M-P", "N--", "N-T", "N-B", "N-M", "O--", "O-T", "P--", "P-T", "P-G", "Q--", "R--", "S--", "T--", "T-P", "T-G", "W--", "WA-", "Y--"),
            4 to arrayOf("B--T", "H--T", "S---", "C---", "A---", "G---", "-A--", "-O--", "--I-", "--U-", "-E--", "---E", "---P", "---R", "---S"),
            5 to arrayOf("S----", "----S"),
            6 to arrayOf("-----S"),
            7 to arrayOf("------S")
        )

        private val randomHardCharacterChallenges = mapOf(
            3 to arrayOf("Q--", "U--", "Z--"),
            4 to  arrayOf("B--T", "S----", "C---")
        )
    }


}
