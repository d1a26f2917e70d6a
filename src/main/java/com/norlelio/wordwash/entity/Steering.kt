/*
 * Defines the steering car part, which scores with a multiplier of 3. Unlike its sibling parts, it
 * leaves CarPart's fourth constructor argument at its default.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.norlelio.wordwash.ui.Challenge
import com.norlelio.wordwash.ui.MainGameScreen

class Steering(
        region: TextureRegion,
        challenge: Challenge,
        wordEngine: MainGameScreen.WordEngine,
        override val carPartType: CarPartType = CarPartType.Steering
) : CarPart(region, wordEngine, challenge) {
    override fun getScoreMultiplier(): Float {
        return 3f
    }

    /**
     * Returns true without reading the letters, so any letters score.
     */
    override fun isScored(letters: CharArray): Boolean {
        return true
    }
}
