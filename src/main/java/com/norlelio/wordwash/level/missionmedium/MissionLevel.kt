/*
 * Gives mission levels shared defaults: empty matches, a countdown of 60 that only subclasses may
 * change, and one CharacterBag per level for drawing letters and vowels.
 */
package com.norlelio.wordwash.level.missionmedium

import com.norlelio.wordwash.dictionary.CharacterBag
import com.norlelio.wordwash.level.Level

abstract class MissionLevel : Level() {
	override val matches = arrayOf<String>()
	override var countDown = 60f
		protected set
	override var currentPhaseIndex = 0

	protected val characterBag = CharacterBag()

	protected fun randomLetters(amount: Int): Array<Char> {
		return characterBag.nextLetters(amount).toTypedArray()
	}

	protected fun randomVowels(amount: Int): Array<Char> {
		return characterBag.nextVowels(amount).toTypedArray()
	}

	/**
	 * Reset leaves every field as it is, including the countdown and phase index.
	 */
	override fun reset() = Unit
}
