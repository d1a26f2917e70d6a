/*
 * A serializable closed set of track kinds, each fixing its EdgeType; only the two water edge
 * kinds use an edge other than NONE.
 */
package com.norlelio.wordwash.entity.track

import kotlinx.serialization.Serializable

@Serializable
sealed class TrackType(
    val edgeType: EdgeType
) {
    @Serializable object Basic : TrackType(EdgeType.NONE)

    @Serializable object Water : TrackType(EdgeType.NONE)
    @Serializable object WaterEdgeLeft : TrackType(EdgeType.LEFT)
    @Serializable object WaterEdgeRight : TrackType(EdgeType.RIGHT)

    @Serializable object Finish : TrackType(EdgeType.NONE)

    @Serializable object Partial : TrackType(EdgeType.NONE)
    @Serializable object Overlay : TrackType(EdgeType.NONE)

    /**
     * Lanes default to 0 and 1, with a fresh array for each instance; gameEffect may be absent.
     */
    @Serializable class TrackRoadHazard(
        val lanes: Array<Int> = arrayOf(0, 1),
        val gameEffect: GameEffect? = null
    ) : TrackType(EdgeType.NONE)
}
