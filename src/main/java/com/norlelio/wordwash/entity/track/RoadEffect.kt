/*
 * A base actor for road effects that sets its position and size once, at construction. It also
 * carries the car part type that a subclass fixes.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.scenes.scene2d.Actor
import com.norlelio.wordwash.entity.CarPartType

abstract class RoadEffect(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    val carPartType: CarPartType
) : Actor() {

    init {
        this.x = x
        this.y = y
        this.width = width
        this.height = height
    }
}
