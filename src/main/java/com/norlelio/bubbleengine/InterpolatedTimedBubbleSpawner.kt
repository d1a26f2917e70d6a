/*
 * Signals spawns at a rate that falls over lifeTime seconds. Each call adds delta times one minus
 * the interpolated life ratio, and a spawn fires when the sum exceeds 0.55. Early on this gives
 * about one spawn per 0.55 seconds. With the default curve, the rate reaches zero at lifeTime and
 * spawns stop.
 */
package com.norlelio.bubbleengine

import com.badlogic.gdx.math.Interpolation

class InterpolatedTimedBubbleSpawner(
    private val lifeTime: Float = 80f,
    private val bubbleSpawnInterpolator: Interpolation = Interpolation.fastSlow) : BubbleSpawner {

    private val spawnDeltaThreshold = 0.55f

    private var elapsed = 0f
    private var spawnAmountAccumulator = 0f

    override fun checkSpawn(currentBubblesSpawned:Int, delta: Float): Boolean {
        elapsed += delta

        val lifeRatio = ((1f.coerceAtMost(elapsed / lifeTime)))

        val bubbleSpawnAmount = delta * (1 - bubbleSpawnInterpolator.apply(lifeRatio))

        spawnAmountAccumulator += bubbleSpawnAmount

        if (spawnAmountAccumulator > spawnDeltaThreshold) {
            spawnAmountAccumulator = 0f
            return true
        }

        return false
    }
}
