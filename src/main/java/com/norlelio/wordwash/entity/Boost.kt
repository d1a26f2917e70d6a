/*
 * Holds boosters whose values count down by the elapsed time on each act call and sums value times
 * weight per type into the speed and catch-up totals. Boosters are never removed, so a spent one
 * stays in the list at zero.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.math.MathUtils

class Boost {

    class Booster(
            var value: Float = 0.0f,
            var weight: Float = 1.0f,
            val type: BoostType = BoostType.Speed)

    enum class BoostType {
        Speed, CatchUpSpeed
    }

    val catchUpSpeed: Float
        get() = currentBoosts.filter { it.type == BoostType.CatchUpSpeed }
                             .map { it.value * it.weight }
                             .sum()

    val speed: Float
        get() = currentBoosts.filter { it.type == BoostType.Speed }
                             .map { it.value * it.weight }
                             .sum()

    private val currentBoosts = mutableListOf<Booster>()

    fun addBoost(booster: Booster) {
        currentBoosts.add(booster)
    }

    /**
     * Always adds a Speed booster, the default type.
     */
    fun addBoost(value: Float, weight: Float) {
        currentBoosts.add(Booster(value, weight))
    }

    fun act(delta: Float) {
        currentBoosts.forEach {
            it.value -= delta
            // Example: value 2 after act(0.5f) becomes 1.5, and after act(3f) it clamps to 0, so
            // the booster then adds nothing.
            it.value = MathUtils.clamp(it.value, 0f, 1000f)
        }
    }
}
