/*
 * Builds the mission levels by index without restoring a high score, and reports the set's name
 * and size.
 */
package com.norlelio.wordwash.level.missionmedium

import com.norlelio.wordwash.level.IMissionLevelFactory
import com.norlelio.wordwash.level.Level

class MissionFactory : IMissionLevelFactory {

	override fun createLevel(level: Int): Level {
		// Indexes 0 to 2 match numberOfLevels; any other index throws IllegalArgumentException.
		return when (level) {
			0 -> MissionLevel0()
			1 -> MissionLevel1()
			2 -> MissionLevel2()
			else -> throw IllegalArgumentException()
		}
	}

	override fun getName(): String {
		return "Ballard Of The Whale"
	}

	override fun numberOfLevels(): Int {
		return 3
	}
}
