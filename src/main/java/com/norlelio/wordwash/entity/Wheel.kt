/*
 * Defines the wheel car part, a CarPart built from a texture region, challenge and word engine,
 * which scores with a multiplier of 3.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.norlelio.wordwash.ui.Challenge
import com.norlelio.wordwash.ui.MainGameScreen

class Wheel(
        region: TextureRegion,
        challenge: Challenge,
        wordEngine: MainGameScreen.WordEngine,
        override val carPartType: CarPartType = CarPartType.Wheel
) : CarPart(region, wordEngine, challenge, false) {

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
