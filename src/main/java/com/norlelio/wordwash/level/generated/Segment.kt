/*
 * Holds one serializable track segment: its lanes, two by default, and its track type, Basic
 * unless set.
 */
package com.norlelio.wordwash.level.generated

import com.norlelio.wordwash.entity.track.TrackType
import kotlinx.serialization.Serializable

@RaceTrackDsl
@Serializable
data class Segment(
    var lanes: Array<Lane> = arrayOf(Lane(), Lane()),
    var trackType: TrackType = TrackType.Basic
)
