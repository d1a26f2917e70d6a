/*
 * Four ranks, ZERO through THREE, in ascending ordinal order.
 */
package com.norlelio.wordwash.level

enum class LevelRank {
    ZERO,
    ONE,
    TWO,
    THREE
}
