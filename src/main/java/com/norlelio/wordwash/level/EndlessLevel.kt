/*
 * Runs a level that never ends. Each nextPhase call builds a fresh phase of three random easy
 * three-character matches and five letters drawn from the character bag. The first phase, built
 * when the level is created, also gets three vowels. isFinalPhase is always false, and the
 * overridden phase methods never consult the base phases() array.
 */
package com.norlelio.wordwash.level

import com.norlelio.wordwash.dictionary.CharacterBag
import com.norlelio.wordwash.level.missionmedium.Levels

class EndlessLevel : Level() {

    override val type: Levels = Levels.Endless

    private var characterBag: CharacterBag = CharacterBag()
    override var currentPhaseIndex = 0

    override fun currentPhase(): Phase {
        return currentPhase
    }

    /**
     * The index only grows here; it is not wrapped against any phase count.
     */
    override fun nextPhase(): Phase {
        currentPhaseIndex += 1
        currentPhase = Phase(
            matches = arrayOf(
                Match.randomMatch(),
                Match.randomMatch(),
                Match.randomMatch()
            ),
            letters = characterBag.nextLetters(5).toTypedArray()
        )

        return currentPhase
    }

    override fun isFinalPhase(): Boolean = false

    override val matches: Array<String>
        get() = currentPhase.matches.map { it.challenge }.toTypedArray()

    private var timer: Float = 14f

    override val countDown: Float
        get() = timer

    /**
     * Only the counter is rewound; the current phase and the bag keep their state.
     */
    override fun reset() {
        currentPhaseIndex = 0
    }

    /**
     * Property initializers run top to bottom, so characterBag, declared above, is already set
     * when this first phase draws its letters.
     */
    private var currentPhase: Phase = Phase(
        matches = arrayOf(
            Match.randomMatch(),
            Match.randomMatch(),
            Match.randomMatch()
        ),
        letters = (characterBag.nextLetters(5) + characterBag.nextVowels(3)).toTypedArray()
    )

    override val name: String
        get() = "Endless"

    override fun introText(): CharSequence = """You got one chance to save the Whale!  Get him healthy if you can! 
""".lowercase()

    companion object {
        private const val MIN_COUNT_DOWN = 6
    }
}
