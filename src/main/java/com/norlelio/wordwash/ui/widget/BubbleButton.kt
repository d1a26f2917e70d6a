/*
 * Container holding one Bubble that serves as a button showing either a text label or, when
 * locked, a lock image. The bubble is given the content, the EntityActions scale and rotation
 * actions, the click listener and an optional background image. It is then resized and set as the
 * container's only actor. The reported preferred size is the content's preferred size multiplied
 * by bubbleScale.
 */
package com.norlelio.wordwash.ui.widget

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Container
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import com.norlelio.bubbleengine.Bubble
import com.norlelio.wordwash.entity.EntityActions
import com.norlelio.wordwash.ui.Images
import ktx.scene2d.Scene2DSkin

class BubbleButton(
        text: String,
        bubbleTexture: TextureRegion,
        labelStyle: LabelStyle,
        clickListener: ClickListener,
        val bubbleScale: Float = 1.85f,
        fontScale: Float = 0.6f,
        hasBackground: Boolean = false,
        isLocked: Boolean = false): Container<Bubble>() {

    private val bubble = Bubble(pX = 0f, pY = 0f, pTextureRegion = bubbleTexture, scale = bubbleScale)

    /**
     * With the default scale 1.85, content preferring 100 wide reports 185, so tables reserve room
     * for the scaled bubble.
     */
    override fun getPrefWidth(): Float = super.getPrefWidth() * bubbleScale

    override fun getPrefHeight(): Float = super.getPrefHeight() * bubbleScale

    init {
        // Locking only swaps the content; the click listener and actions are still attached below.
        if (!isLocked) {
            val label = Label(text, labelStyle).apply {
                setFontScale(fontScale)
                setFillParent(true)
                setAlignment(Align.center, Align.center)
            }
            bubble.addActor(label)
        } else {
            val lockSize = 64f
            val lockTable = Table().apply {
                width = lockSize
                height = lockSize
                setFillParent(true)
            }
            // The lock image comes from the default Scene2D skin, which must be set before
            // construction.
            val image = Image(Scene2DSkin.defaultSkin.getDrawable(Images.LOCK.imageName), Scaling.fill).apply {
                setAlign(Align.center)
            }
            lockTable.add(image)
            bubble.addActor(lockTable)
        }
        bubble.apply {
            addAction(EntityActions.scaleBubble(bubbleScale, 0.65f))
            addAction(EntityActions.generateRotationAction(-1))
            addListener(clickListener)
            if (hasBackground) {
                setBubbleBackgroundImage(Image(Scene2DSkin.defaultSkin.getDrawable(Images.BUBBLE_BACKGROUND.imageName), Scaling.fill).apply {
                    setOrigin(Align.center)
                })
            }
            // resize runs after the content and background are attached.
            resize()
        }
        setActor(bubble)
    }

}
