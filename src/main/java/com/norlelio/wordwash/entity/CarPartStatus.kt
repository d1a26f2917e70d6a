/*
 * Holds one car part's integer level, clamped to a range and pushed to a listener on every
 * assignment, plus a float wear value that is logged on change for every part type except Gas.
 * weight() turns the level into a share of the range width.
 */
package com.norlelio.wordwash.entity

import com.norlelio.wordwash.entity.track.RaceGrid
import kotlin.properties.Delegates
import ktx.log.Logger

class CarPartStatus(
        val range: IntRange = 0..8,
        val initialValue: Int = 3,
        val carPartType: CarPartType) {

    init {
        require(range.contains(initialValue))
    }

    val name: String = carPartType::class.java.simpleName
    var wear: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (carPartType != CarPartType.Gas) {
            LOG.debug { "$name applied wear from $oldValue to $newValue" }
        }
    }

    var newValueListener: (Int) -> Unit = {}
    /**
     * The initializer writes the backing field directly, so the listener is not called at
     * construction.
     */
    var current = initialValue
        set(value) {
            // Out-of-range values are clamped first, e.g. 12 becomes 8 with the default range.
            field = value.coerceIn(range)
            newValueListener(field)
        }

    fun weight(): Float {
        // With the default 0..8 range and current 3, this gives 3 / 8 = 0.375.
        return (current / (range.last.toFloat() - range.first))
    }

    companion object {
        private val LOG = Logger(RaceGrid::class.java.name)
    }
}
