@file:JvmName("IntTickerLabelKt")

package com.norlelio.wordwash.ui.animation

import ktx.log.logger

internal val LOG = logger<IntTickerLabel>()

/**
 * Zero-pads to the given width, e.g. 42 with 5 digits gives "00042"; longer numbers are not cut.
 */
internal fun Int.format(digits: Int) = "%0${digits}d".format(this)
