/*
 * Each score assignment sets the label's value; the starting 0 is never pushed.
 */
package com.norlelio.wordwash.ui

import com.norlelio.wordwash.ui.animation.IntTickerLabel
import kotlin.properties.Delegates

class Score(label: IntTickerLabel) {
    var score by Delegates.observable(0, { _, _, newScore -> label.value = newScore})
}
