/*
 * Decides when to spawn the next bubble: it pauses after every countRestDelta spawns and hands all
 * other timing to an InterpolatedTimedBubbleSpawner.
 */
package com.norlelio.bubbleengine

import com.badlogic.gdx.math.Interpolation

class RoundRobinBubbleSpawner(
        private val countRestDelta: Int = 13, //rest after every countRestDelta spawns
        private val interpolatedTimedBubbleSpawner: InterpolatedTimedBubbleSpawner = InterpolatedTimedBubbleSpawner()
) : BubbleSpawner {

    private val bubbleSpawnInterpolator: Interpolation = Interpolation.bounceOut
    private var elapsed = 0f

    /**
     * Length of a rest in accumulated delta: the default of 13 gives 9.75.
     */
    private val spawnDeltaThreshold = countRestDelta * .75f

    override fun checkSpawn(currentBubblesSpawned: Int, delta: Float): Boolean {
        // With the default, at counts 13, 26 and so on, time builds up until the rest has passed;
        // elapsed resets only when this returns true.
        if (currentBubblesSpawned!=0 && currentBubblesSpawned % countRestDelta == 0) { //when we get to factor
            elapsed += delta

            if (elapsed > spawnDeltaThreshold) {
                elapsed = 0f
                return true
            }
        } else {
            return interpolatedTimedBubbleSpawner.checkSpawn(currentBubblesSpawned, delta)
        }

        return false
    }
}
