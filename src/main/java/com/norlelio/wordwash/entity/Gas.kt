/*
 * Defines the gas car part, which passes false as the base class's last argument, scores any
 * letters and uses a score multiplier of 3.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.norlelio.wordwash.ui.Challenge
import com.norlelio.wordwash.ui.MainGameScreen

class Gas(
    region: TextureRegion,
    challenge: Challenge,
    wordEngine: MainGameScreen.WordEngine,
    override val carPartType: CarPartType = CarPartType.Gas
) : CarPart(region, wordEngine, challenge, false) {
    override fun getScoreMultiplier() = 3f
    override fun isScored(letters: CharArray) = true
}
