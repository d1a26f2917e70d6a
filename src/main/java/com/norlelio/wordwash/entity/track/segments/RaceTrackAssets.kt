/*
 * Cuts one texture sheet into equal tiles and groups them into race track segments by track type.
 * parse splits the texture into a grid of regions. It tags each region with the track type mapped
 * to its column index, or Basic when the column has no entry. It wraps each region in a segment
 * with two fresh lanes, then folds all rows into one map from type to segments.
 */
package com.norlelio.wordwash.entity.track.segments

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.norlelio.wordwash.entity.track.Lane
import com.norlelio.wordwash.entity.track.RaceTrackSegment
import com.norlelio.wordwash.entity.track.TrackType

class RaceTrackAssets(
    private val texture: Texture,
    private val segmentHeight: Int,
    private val segmentWidth: Int,
    private val assetTypes: Map<Int, TrackType>
) {

    fun parse(): Map<TrackType, List<RaceTrackSegment>> {
        // The result is indexed by row, then column; the tile counts come from integer division of
        // the texture size, so leftover pixels at the right or bottom edge form no tile.
        val assets = TextureRegion.split(texture, segmentWidth, segmentHeight)
        require(assets.isNotEmpty())

        // Group the segments of every row by their track type, keyed by column index
        return assets.map { row ->
            row.mapIndexed { index, textureRegion ->
                (assetTypes[index] ?: TrackType.Basic) to
                        RaceTrackSegment(
                            arrayOf(
                                Lane(),
                                Lane()
                            ),
                            textureRegion,
                            assetTypes[index] ?: TrackType.Basic
                        )
            }
        }.flatten().fold(mutableMapOf<TrackType, List<RaceTrackSegment>>()) { acc, (trackType, segment) ->
            acc[trackType]?.let {acc[trackType] = it + segment
            } ?: run { acc[trackType] = listOf(segment) }
            // A type seen again gets a new list with the segment appended, so lists keep
            // row-then-column order: with two rows and column 0 mapped to one type, that type gets
            // two segments, row 0 first.
            acc
        }.also { require(it.isNotEmpty()) }
    }
}
