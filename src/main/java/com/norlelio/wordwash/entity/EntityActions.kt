/*
 * Builds scene2d actions for bubbles and cars: growing, red pulsing, wobbling, spinning, popping,
 * fading and breathing. Each call returns a new action for the caller to attach to an actor. The
 * pop and fade actions can end with removeActor, so the actor leaves the stage when they finish.
 * The wobble and breathe cycles undo their own movement, so the actor ends each cycle where it
 * began.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.actions.Actions.*
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import com.badlogic.gdx.utils.Array
import com.norlelio.bubbleengine.BubbleConfig

object EntityActions {
    /**
     * The default config has an empty texture array; only its item scale and growth time are used.
     */
    fun scaleBubble(bubbleConfig: BubbleConfig = BubbleConfig(bubbleTextures = Array())): Action {
        return scaleBubble(bubbleConfig.bubbleItemScale, bubbleConfig.bubbleGrowthTime)
    }

    fun scaleBubble(bubbleScale: Float, bubbleGrowthTime: Float): Action {
        // SwingOut(1.25f) overshoots the target scale, then settles on it.
        return scaleTo(bubbleScale, bubbleScale, bubbleGrowthTime, Interpolation.SwingOut(1.25f))
    }

    /**
     * One cycle lasts delta: half tints toward FIREBRICK at 0.75 alpha, half returns to white at
     * full alpha.
     */
    fun redGlow(repeatCount: Int = RepeatAction.FOREVER, delta: Float = 0.33f): RepeatAction {
        return repeat(
                repeatCount, sequence(
                parallel(
                        color(Color.FIREBRICK, delta / 2, Interpolation.bounce),
                        alpha(0.75f, delta / 2, Interpolation.bounce)
                ),
                parallel(
                        color(Color.WHITE, delta / 2, Interpolation.bounce),
                        alpha(1f, delta / 2, Interpolation.bounce)
                )
        ))
    }

    /**
     * The default timing is drawn again on each call, and the direction and angle are picked once
     * and shared by every repeat.
     */
    @JvmOverloads
    fun generateRotationAction(
        repeatCount: Int = 1,
        maxDegrees: Float = 10f,
        minDegrees: Float = 5f,
        timing: Float = MathUtils.random(5f, 10f)
    ): Action {
        val isNegative = MathUtils.randomBoolean()
        val rotateBy = MathUtils.random(minDegrees, maxDegrees)

        // Swings out, back twice as far, then home: with +7 degrees and timing 6, it turns +7 over
        // 6s, -14 over 12s and +7 over 6s, a net 0 over 24s.
        return repeat(
                repeatCount, sequence(
                rotateBy(
                        if (isNegative) -rotateBy else rotateBy,
                        timing,
                        Interpolation.swing
                ),
                rotateBy(
                        2 * if (isNegative) rotateBy else -rotateBy,
                        2 * timing,
                        Interpolation.swing
                ),
                rotateBy(
                        if (isNegative) -rotateBy else rotateBy,
                        timing,
                        Interpolation.swing
                )
        ))
    }

    fun generateCarRotationAction(
        timing: Float,
        rotationAmount: Float = 120f
    ): Action {
        return rotateBy(
                rotationAmount,
                timing,
                Interpolation.pow3
        )
    }

    /**
     * Grows by 0.21 while fading over 0.25s; removal sits after the scale in the sequence, so it
     * runs only once the scale ends.
     */
    fun generateBubblePopAction(remove: Boolean): Action {
        val bubbleAction = sequence(
                scaleBy(0.21f, 0.21f, 0.25f, Interpolation.circle)
        )
        if (remove) {
            bubbleAction.addAction(removeActor())
        }
        return parallel(
                fadeOut(0.25f),
                bubbleAction
        )
    }

    /**
     * Tints to red and removes the actor at the end, while growing by growth over the same time.
     */
    fun generateBubbleFadeAction(time: Float, growth: Float = 0.25f): Action {
        val action = sequence(
                color(Color.RED, time)
        ).apply {
            addAction(removeActor())
        }
        return parallel(
                action,
                scaleBy(growth, growth, time, Interpolation.pow2Out)
        )
    }

    /**
     * Since scaleBy is relative, each cycle adds and then takes back growth, so the scale does not
     * drift.
     */
    fun generateBreatheAction(length: Float, growth: Float = 0.05f): Action {
        return forever(
                sequence(
                        scaleBy(growth, growth, length / 2),
                        scaleBy(-growth, -growth, length / 2)
                )
        )
    }
}
