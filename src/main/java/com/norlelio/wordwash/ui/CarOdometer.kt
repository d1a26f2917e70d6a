/*
 * Shows a speed value in a Label, rounded to a whole number.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.scenes.scene2d.ui.Label
import kotlin.math.roundToInt
import kotlin.properties.Delegates

class CarOdometer(label: Label, initialValue: Float) {
    var speed by Delegates.observable(initialValue) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // Updates text only when speed changes, e.g. 12.4 to 12.6 shows 13.
            label.setText(newValue.roundToInt())
        }
    }

    private fun format(value: Float, digits: Int) =
            String.format("%${digits}d", value)
}
