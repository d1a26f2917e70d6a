/*
 * Shows an integer that counts toward a newly assigned value over time instead of jumping to it.
 * Assigning value stores the target and resets the elapsed time. Each act call then eases the
 * shown number toward the target through the interpolation, and snaps to it once timeToFullValue
 * seconds have passed. Text is zero-padded to numberDigits.
 */
package com.norlelio.wordwash.ui.animation

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.ui.Label
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import ktx.log.logger

internal val LOG = logger<IntTickerLabel>()

/**
 * Pads with leading zeros to the given width, so 42.format(5) gives "00042"; wider numbers are not
 * cut.
 */
internal fun Int.format(digits: Int) = "%0${digits}d".format(this)

class IntTickerLabel(
        initialValue: Int,
        labelStyle: LabelStyle,
        private val timeToFullValue: Float = 1.5f,
        private val numberDigits: Int = 5,
        private val interpolation: Interpolation = Interpolation.circleIn) : Label(initialValue.format(numberDigits), labelStyle) {

    private var currentValue = initialValue
    private var targetValue = initialValue

    /**
     * Counting starts from the initial value; assigning the same value again leaves a running
     * count untouched.
     */
    var value: Int by Delegates.observable(initialValue) { _, old, new ->
        if (old != new) {
            LOG.debug { "Current speed $old to $new" }
            targetValue = new
            currentTimeDelta = 0f
        }
    }

    private var currentTimeDelta = 0.0f


    override fun act(delta: Float) {
        super.act(delta)
        if (targetValue != currentValue) {
            // Progress is computed before this frame's delta is added, so 0.75 s elapsed of 1.5 s
            // gives 0.5.
            val progress = currentTimeDelta / timeToFullValue
            if (progress < 1f) {
                currentTimeDelta += delta
                // The lerp starts from the already-moved currentValue, so each frame's step builds
                // on the last one.
                currentValue = MathUtils.lerp(currentValue.toFloat(), targetValue.toFloat(), interpolation.apply(progress)).roundToInt()
                setText(currentValue.format(numberDigits))
            } else {
                currentValue = targetValue
                setText(currentValue.format(numberDigits))
            }
        }
    }

}
