package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.norlelio.wordwash.ui.Challenge
import com.norlelio.wordwash.ui.MainGameScreen

/**
 * Passes false to CarPart, as NOS and Wheel do.
 */
class SparkPlug(
        region: TextureRegion,
        challenge: Challenge,
        wordEngine: MainGameScreen.WordEngine,
        private val carPartType: CarPartType = CarPartType.SparkPlug
) : CarPart(region, wordEngine, challenge, false) {

    override fun getCarPartType(): CarPartType {
        return carPartType
    }

    override fun getScoreMultiplier(): Float {
        return 3f
    }

    /**
     * Every word scores here; the letters are never inspected.
     */
    override fun isScored(letters: CharArray): Boolean {
        return true
    }
}
