/*
 * Each entry builds its level and restores the saved score as that level's high score, and any
 * score is graded into one of four ranks by fixed thresholds.
 */
package com.norlelio.wordwash.level.missionmedium

import com.norlelio.wordwash.entity.LevelStatus
import com.norlelio.wordwash.level.EndlessLevel
import com.norlelio.wordwash.level.Level
import com.norlelio.wordwash.level.LevelRank

enum class Levels(val create: (LevelStatus) -> Level) {
	Beginnings({ savedStatus ->
		MissionLevel0().let { it.highScore = savedStatus.score;it }
	}),
	ScrubADub({ savedStatus ->
		MissionLevel1().apply { highScore = savedStatus.score }
	}),
	RoundTheWorld({ savedStatus ->
		MissionLevel2().apply { highScore = savedStatus.score }
	}),
	Endless({ savedStatus ->
		EndlessLevel().apply { highScore = savedStatus.score }
	})
	;

	fun rank(score: Long): LevelRank {
		return when {
			// The comparisons are strict, so a score of exactly 20000 ranks TWO and exactly 6000
			// ranks ZERO.
			score > 20000 -> LevelRank.THREE
			score > 10000 -> LevelRank.TWO
			score > 6000 -> LevelRank.ONE
			else -> LevelRank.ZERO
		}
	}

}
