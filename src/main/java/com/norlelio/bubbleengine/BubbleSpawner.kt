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

}
