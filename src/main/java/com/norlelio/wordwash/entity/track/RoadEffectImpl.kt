/*
 * A road effect whose part type is always Wheel, with its bounds passed through unchanged.
 */
package com.norlelio.wordwash.entity.track

import com.norlelio.wordwash.entity.CarPartType

class RoadEffectImpl(
    x: Float,
    y: Float,
    width: Float,
    height: Float
) : RoadEffect(x, y, width, height, CarPartType.Wheel)
