/*
 * Spawns a bubble each time more than 0.25 of delta has built up, until totalCountSpawn bubbles
 * exist.
 */
package com.norlelio.bubbleengine

class TotalCountBubbleSpawner(//Factor how manny times to Spawn over time total
        var totalCountSpawn: Int = 14) : BubbleSpawner {

    private var elapsed = 0f
    private val spawnDeltaThreshold = .25f
    private var reachedSpawnLimit = false

    override fun checkSpawn(currentBubblesSpawned: Int, delta: Float): Boolean {
        if (currentBubblesSpawned == totalCountSpawn) {
            // The limit latches: once the count has equalled totalCountSpawn, no later call
            // spawns, even if the count falls.
            reachedSpawnLimit = true
        }
        if (currentBubblesSpawned < totalCountSpawn && !reachedSpawnLimit) {
            elapsed += delta

            if (elapsed > spawnDeltaThreshold) {
                elapsed = 0f
                return true
            }
        }

        return false
    }
}
