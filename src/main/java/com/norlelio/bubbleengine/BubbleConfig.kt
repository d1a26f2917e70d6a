/*
 * Holds bubble tuning: scale choices, spawner, spawn count, rest and growth times, item scale and
 * textures; Bubble reads its padding default from the companion object.
 */
package com.norlelio.bubbleengine

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Array

class BubbleConfig(
        val bubbleScaling: FloatArray = floatArrayOf(1.35f, 1.45f, 1.65f),
        var bubbleSpawner: BubbleSpawner = TotalCountBubbleSpawner(),
        val bubbleSpawnAmount: Int = 1,
        val bubbleRestTime: Float = 0.33f,
        val bubbleGrowthTime: Float = 0.65f,
        val bubbleItemScale: Float = 1.65f,
        val bubbleTextures: Array<TextureRegion>) {
        companion object {
                val DEFAULT_BUBBLE_PADDING = 16f

                val bubbleItemScale = 0.71f
        }
}
