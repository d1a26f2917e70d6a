/*
 * Signals a spawn once more than 0.25 seconds of delta have built up, counting time only while
 * fewer than countRestDelta bubbles exist. With 0.1-second deltas, it fires on the third call.
 */
package com.norlelio.bubbleengine

class CountBubbleSpawner(var countRestDelta:Int = 14) : BubbleSpawner {

    private val spawnDeltaThreshold = 0.25f
    private var elapsed = 0f

    override fun checkSpawn(currentBubblesSpawned:Int, delta: Float): Boolean {
        if (currentBubblesSpawned < countRestDelta) {
            elapsed += delta

            if (elapsed > spawnDeltaThreshold) {
                elapsed = 0f
                return true
            }
        }

        return false
    }
}
