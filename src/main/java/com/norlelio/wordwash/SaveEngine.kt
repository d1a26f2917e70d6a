/*
 * Persists player progress as JSON under one preferences key. Building the engine loads any stored
 * SaveState and copies its tutorials and level scores into the player. save later copies the
 * player back into that same SaveState, writes it and flushes.
 */
package com.norlelio.wordwash

import com.badlogic.gdx.Preferences
import com.badlogic.gdx.utils.Json
import com.norlelio.wordwash.entity.LevelStatus
import com.norlelio.wordwash.entity.Player
import com.norlelio.wordwash.level.missionmedium.Levels
import ktx.preferences.set

const val KEY_SAVE_STATE = "saveState"

class SaveEngine(private val preferences: Preferences, private val player: Player) {

    /**
     * load runs during construction and fills the player as a side effect, and a missing key
     * yields a fresh SaveState.
     */
    private val saveState = load() ?: SaveState()

    private fun load(): SaveState? {
        val loadedData = if (!preferences.contains(KEY_SAVE_STATE)) {
            null
        } else {
            val json = preferences.getString(KEY_SAVE_STATE)
            Json().fromJson(SaveState::class.java, json)
        }
        loadedData?.let { loadedSaveState ->
            for (tutorial in loadedSaveState.tutorials) {
                // Enum valueOf throws IllegalArgumentException for a name that TutorialType does
                // not contain.
                player.tutorials.add(Player.TutorialType.valueOf(tutorial))
            }
            loadedSaveState.levelScores.forEachIndexed { index, score ->
                val level = Levels.values()[index]
                // Rank is recomputed from the score, and the stored levelRank array is not read
                // here. Every index is restored, so unplayed levels get a status with score 0.
                val levelStatus = LevelStatus(score, level.rank(score))
                player.levelScores += (level to levelStatus)
            }
        }
        return loadedData
    }

    private fun clearData() {
        preferences.remove(KEY_SAVE_STATE)
        preferences.flush()
    }

    fun save() {
        // Tutorials are replaced as a whole by their enum names. Scores and ranks are written only
        // for levels that have a status, and other slots keep their earlier values.
        saveState.tutorials.clear()
        saveState.tutorials.addAll(player.tutorials.map { it.name })
        Levels.values().forEach { level ->
            player.levelScores[level]?.let { levelStatus ->
                saveState.levelScores[level.ordinal] = levelStatus.score
                saveState.levelRank[level.ordinal] = levelStatus.rank.ordinal
            }
        }
        preferences.set(KEY_SAVE_STATE, saveState)
        preferences.flush()
    }

}
