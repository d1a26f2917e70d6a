/*
 * Draws a stack of textures over one screen-sized area, each layer scrolled sideways at its own
 * rate. The textures wrap with mirrored repeat, so offsets beyond a texture's width keep tiling.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.Actor

class ParallaxBackground(private val layers: Array<Texture>,
                         private val layerSpeedDifference: Int = 2) : Actor() {
    private var scroll: Int = 0
    var speed: Int = 0
    private var srcY: Int = 0
    private var srcX: Int = 0
    private var rotation: Int = 0
    private var originY: Int = 0
    private var originX: Int = 0
    private var flipY: Boolean = false
    private var flipX: Boolean = false

    init {
        layers.forEach {
            it.setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.MirroredRepeat)
        }
        scroll = 0
        speed = 0
        srcY = 0
        rotation = 0
        originY = 0
        originX = 0
        x = 0f
        y = 0f
        width = Gdx.graphics.width.toFloat()
        height = Gdx.graphics.height.toFloat()
        scaleX = 1f
        scaleY = 1f
        flipX = false
        flipY = false
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha)
        // scroll grows by speed on every draw call, so the scrolling rate follows the frame rate
        // rather than elapsed time.
        scroll += speed

        val layersLength = layers.count()
        (0 until layersLength).forEach { i ->
            srcX = scroll + (layerSpeedDifference * i) * scroll
            batch.draw(layers[i], x, y, originX.toFloat(), originY.toFloat(), width, height, scaleX, scaleY,
                    rotation.toFloat(), srcX, srcY, layers[i].width, layers[i].height, flipX, flipY)
        }
    }
}
