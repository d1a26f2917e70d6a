/*
 * Pairs a level score with a rank as an immutable value.
 */
package com.norlelio.wordwash.entity

import com.norlelio.wordwash.level.LevelRank

data class LevelStatus(
    val score: Long,
    val rank: LevelRank
)
