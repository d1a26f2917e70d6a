/*
 * Label that starts empty and types out queued text one character at a time. text() only enqueues
 * characters, including the initial text. act() removes one character per interval and appends it
 * to the label's current text.
 */
package com.norlelio.wordwash.ui.animation

import com.badlogic.gdx.scenes.scene2d.ui.Label
import java.util.LinkedList
import java.util.Queue

class SlowRevealLabel(
        initialText: CharSequence,
        labelStyle: LabelStyle,
        private val revealDelta: Float = 0.85f
) : Label("", labelStyle) {

    private var revealDeltaCounter = 0.0f
    private val charactersToReveal: Queue<Char> = LinkedList<Char>()

    init {
        text(initialText)
    }

    /**
     * Adds to whatever is queued or already shown; nothing is cleared, so repeated calls extend
     * the text.
     */
    fun text(value: CharSequence) {
        value.forEach { charactersToReveal.add(it) }
    }

    override fun act(delta: Float) {
        super.act(delta)
        if (charactersToReveal.isNotEmpty()) {
            revealDeltaCounter += delta
            if (revealDeltaCounter > revealDelta) {
                // One character each revealDelta seconds; appending to the builder bypasses setText,
                // so layout is invalidated here.
                text.append(charactersToReveal.poll())
                invalidateHierarchy()
                // Resetting to zero drops any overshoot, so gaps are never shorter than
                // revealDelta.
                revealDeltaCounter = 0f
            }
        }
    }

}
