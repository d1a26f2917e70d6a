/*
 * Signals a spawn each time more than spawnDeltaThreshold seconds have accumulated, dropping any
 * excess. instantBubbleAction primes the counter so the next positive delta triggers a spawn.
 */
package com.norlelio.bubbleengine

open class ElapsedBubbleSpawner(private val spawnDeltaThreshold: Float = 0.23f) : BubbleSpawner {

    private var elapsed = 0f

    override fun checkSpawn(currentBubblesSpawned:Int, delta: Float): Boolean {
        elapsed += delta

        if (elapsed > spawnDeltaThreshold) {
            elapsed = 0f
            return true
        }

        return false
    }

    override fun instantBubbleAction() {
        elapsed = spawnDeltaThreshold
    }
}
