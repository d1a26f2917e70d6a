/*
 * Stores the player's tutorial flags and a status for each finished level, and saves after each
 * update that is kept.
 */
package com.norlelio.wordwash.entity

import com.norlelio.wordwash.SaveEngine
import com.norlelio.wordwash.level.missionmedium.Levels
import java.util.EnumSet

class Player {

    enum class TutorialType {
        None, Welcome
    }

    val tutorials = EnumSet.noneOf(TutorialType::class.java)!!

    var levelScores = mapOf<Levels, LevelStatus>()

    fun finishedLevel(type: Levels, score: Long, saveEngine: SaveEngine) {
        val oldStatus = levelScores[type]
        // A level with no entry compares against 0, so an equal score still replaces the stored
        // status and saves.
        if (score < (oldStatus?.score ?: 0L)) {
            return
        }

        val status = LevelStatus(score, type.rank(score))

        // Builds a new map instead of changing the old one.
        levelScores = levelScores + (type to status)

        saveEngine.save()
    }
}
