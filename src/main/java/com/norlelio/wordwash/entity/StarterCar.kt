package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * Wheel, steering and NOS set only maxTier and take the other CarPartStatus defaults.
 */
class StarterCar(
        textureRegion: TextureRegion
) : Car(
        textureRegion,
        CarPartStatus(0..7, 1, CarPartType.Engine),
        CarPartStatus(0..7, 1, CarPartType.SparkPlug),
        CarPartStatus(maxTier = 2, type = CarPartType.Wheel),
        CarPartStatus(0..32, 8, CarPartType.Gas),
        CarPartStatus(maxTier = 2, type = CarPartType.Steering),
        CarPartStatus(maxTier = 2, type = CarPartType.NOS)
)
