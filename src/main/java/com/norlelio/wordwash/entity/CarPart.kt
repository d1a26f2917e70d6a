/*
 * Base for draggable car-part images tied to a challenge. It can tint itself with a random color.
 * It also provides a drag listener: when the part is dropped on a Bubble, both actors are removed
 * and the word engine checks the challenge using this part's score multiplier. Subclasses define
 * the part type, the letter scoring and the multiplier.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.norlelio.bubbleengine.Bubble
import com.norlelio.bubbleengine.ItemDragListener
import com.norlelio.wordwash.ui.Challenge
import com.norlelio.wordwash.ui.MainGameScreen

abstract class CarPart(
    region: TextureRegion,
    val wordEngine: MainGameScreen.WordEngine,
    val challenge: Challenge,
    randomColor: Boolean = true
    )
    : Image(region)
{

    init {
        if (randomColor) {
            // nextInt(7) yields 0 to 6, and 0 keeps the default color, so about one part in seven
            // stays untinted.
            val colorInt =  MathUtils.random.nextInt(7)
            when(colorInt) {
                1 -> color = Color.FIREBRICK
                2 -> color = Color.RED
                3 -> color = Color.GREEN
                4 -> color = Color.BLUE
                5 -> color = Color.PINK
                6 -> color = Color.PURPLE
            }
        }
    }

    val bubbleDragListener : ItemDragListener<Bubble> =
        ItemDragListener(object : ItemDragListener.IDragNotifier<Bubble> {
            override fun dragStart(from: Bubble) {}

            override fun onItemToBubble(draggedItem: Actor, bubbleTarget: Bubble) {
                draggedItem.remove()
                bubbleTarget.remove()
                // this@CarPart is needed here because inside the notifier object, this refers to
                // the notifier.
                wordEngine.checkCompleteChallenge(challenge, getScoreMultiplier(), this@CarPart)
            }
        }, Bubble::class.java, true)

    abstract val carPartType: CarPartType

    abstract fun isScored(letters : CharArray) : Boolean

    abstract fun getScoreMultiplier() : Float
}
