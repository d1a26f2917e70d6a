/*
 * Holds one track piece: its texture, its type and one `Lane` per lane for the objects placed on
 * it. It extends `TextureRegion` so it can be drawn directly, and the `JvmName` keeps the
 * `texture` getter from clashing with `TextureRegion.getTexture`.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.norlelio.wordwash.level.generated.Segment

class RaceTrackSegment(
    val lanes: Array<Lane>,
    @get:JvmName("getTexture_2")
    val texture: TextureRegion,
    val trackType: TrackType = TrackType.Basic
) : TextureRegion(texture) {

    /**
     * The copy shares the texture and type but gets fresh lanes from `buildLane`.
     */
    constructor(copy: RaceTrackSegment) : this(
        Array(copy.lanes.size) { buildLane(it) },
        copy.texture,
        copy.trackType
    )

    companion object {

        // Lanes start empty, and the segment takes the default Basic type.
        fun from(
            segment: Segment,
            texture: TextureRegion
        ): RaceTrackSegment = RaceTrackSegment(segment.lanes.map {
            Lane()
        }.toTypedArray(), texture)
    }
}
