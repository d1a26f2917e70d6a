package com.norlelio.bubbleengine

import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Decides per frame whether to spawn. Adding items throws unless an implementation overrides it.
 */
interface BubbleSpawner {
    fun addItem(item: Actor) {
        throw IllegalStateException("Not allowed to add item")
    }

    fun addItems(item: List<Actor>) {
        throw IllegalStateException("Not allowed to add item")
    }

    fun checkSpawn(currentBubblesSpawned:Int, delta: Float): Boolean

    fun itemToSpawn(): Actor {
        return Actor()
    }

    /**
     * Spawns the next item in a bubble of the engine at once.
     */
    fun nextBubble(bubbleEngine: BubbleEngine) {
        bubbleEngine.spawnBubble(itemToSpawn())
    }

    /**
     * Lets the next spawn check pass at once; spawners without a timer ignore it.
     */
    fun instantBubbleAction() {}

    companion object {
        /**
         * A bubble is spawned on the first removal and then every this many removals.
         */
        const val SPAWN_EVERY_TIMES = 3
    }

}
