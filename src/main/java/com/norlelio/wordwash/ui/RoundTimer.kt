/*
 * Each assignment to time passes its Int truncation to the callback (9.7 gives 9).
 */
package com.norlelio.wordwash.ui

import kotlin.properties.Delegates

class RoundTimer(newValue: (Int) -> Unit, initialTime: Float) {
    var time by Delegates.observable(initialTime, { _, _, newTime -> newValue(newTime.toInt())})
}
