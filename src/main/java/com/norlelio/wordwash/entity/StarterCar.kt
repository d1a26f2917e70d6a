package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * Wheel, steering and NOS take the CarPartStatus defaults.
 */
class StarterCar(
        textureRegion: TextureRegion
) : Car(
        textureRegion,
        CarPartStatus(0..7, 1, CarPartType.Engine),
        CarPartStatus(0..7, 1, CarPartType.SparkPlug),
        CarPartStatus(carPartType = CarPartType.Wheel),
        CarPartStatus(0..32, 8, CarPartType.Gas),
        CarPartStatus(carPartType = CarPartType.Steering),
        CarPartStatus(carPartType = CarPartType.NOS)
)
