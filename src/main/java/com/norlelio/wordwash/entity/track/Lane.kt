/*
 * Holds a lane's nullable actor slots, six by default, with slot width 16.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.scenes.scene2d.Actor

class Lane(
        val children: Array<Actor?> = arrayOfNulls(6)
) {
    val slotWidth: Float = 16f
}
