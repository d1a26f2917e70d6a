/*
 * Serializable save record holding tutorial names plus score and rank arrays indexed by Levels
 * ordinal.
 */
package com.norlelio.wordwash

import com.norlelio.wordwash.level.missionmedium.Levels

class SaveState {

    val tutorials = mutableListOf<String>()
    val levelScores = LongArray(Levels.values().size)
    val levelRank = IntArray(Levels.values().size)
}
