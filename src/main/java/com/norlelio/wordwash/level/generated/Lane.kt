/*
 * Serializable row of six nullable track spots, with width defaulting to six.
 */
package com.norlelio.wordwash.level.generated

import kotlinx.serialization.Serializable

@Serializable
@RaceTrackDsl
data class Lane(
    val spots: Array<RaceTrackType?> = arrayOfNulls<RaceTrackType?>(6),
    val width: Int = 6
)
