/*
 * Models a race track as an ordered list of segments, each holding lanes of spots that may carry
 * RaceTrackType objects. Designs are built either with builder blocks, where segments and
 * finalSegment append to childSegments in call order, or with generate, which makes segments per
 * track type and hands them to RaceTrackObjects.fit to place objects. toString draws the finished
 * layout as one text row per lane. The companion holds sample designs made both ways.
 */
package com.norlelio.wordwash.level.generated

import com.norlelio.wordwash.entity.track.TrackType
import kotlinx.serialization.Serializable

@Serializable
@RaceTrackDsl
data class RackTrackDesign(
    var name: String? = null,
    var childSegments: MutableList<Segment> = mutableListOf(),
    var numberLanes: Int = 2,
) {
    /**
     * Adds the Finish segment to childSegments before init runs, so it is in the list even if init
     * throws, and returns that segment.
     */
    fun finalSegment(init: Segment.() -> Unit) = Segment(trackType = TrackType.Finish).also {
        childSegments += it
        it.apply(init)
    }

    /**
     * Appends length segments to both the top-level list and the group's own list, so segments(5)
     * adds 5 to each. The copies are made before init runs, so init works on a group that is
     * already filled.
     */
    fun segments(length: Int, init: Segments.() -> Unit) = Segments(length).also {
        repeat(it.length) { _ ->
            val segment = it.segmentTemplate?.copy() ?: Segment()
            // Always add to the top level segments list
            childSegments += segment
            // Also add as a child of the segments group
            it.childSegments += segment
        }
        it.also(init)
    }

    override fun toString(): String {
        // 12 dashes per segment, so 3 segments give a 36-dash line.
        var separatorLine = childSegments.joinToString("") {
            "------------"
        }
        return buildString {
            append("$name : \n")
            append("$separatorLine \n")
            // Each row joins one lane's spots across all segments; every segment must have at
            // least numberLanes lanes, or lanes[laneIndex] throws.
            repeat(numberLanes) { laneIndex ->
                append(childSegments.joinToString("") { segment ->
                    segment.lanes[laneIndex].spots.joinToString("") {
                        // Spots holding a RaceTrackType show its symbol; anything else shows "- ".
                        if (it is RaceTrackType) it.symbol else "- "
                    }
                })
                appendLine()
            }
            append("$separatorLine \n")
        }
    }

    companion object {
        fun trackDesign1(): RackTrackDesign {
            val length = 60..360
            // The fourteen 1..5 ranges and the overall 60..360 range go to fitRanges, and its
            // result becomes trackPositions for object placement.
            val segmentLengths = fitRanges(listOf(
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
            ), length)
            // Prints to standard output.
            println(segmentLengths)
            // 61 Basic segments plus 4 Finish segments give 65 segments, with 12 AiCar.Any objects
            // to place.
            return RackTrackDesign.generate(
                laneWidth = 6,
                RaceTrackObjects(
                    trackPositions = segmentLengths,
                    trackObjects = mutableMapOf(RaceTrackType.AiCar.Any to 12)
                ),
                mapOf(
                    TrackType.Basic to 61,
                )
            )
        }

        fun trackDesign2(): RackTrackDesign {
            val length = 60..360
            // Same as trackDesign1 but with seven ranges, the second one wider at 1..10.
            val segmentLengths = fitRanges(listOf(
                1..5,
                1..10,
                1..5,
                1..5,
                1..5,
                1..5,
                1..5,
            ), length)
            println(segmentLengths)
            // Places two kinds of object, 20 TrafficBarrel and 6 Ambulance, over 61 Basic
            // segments.
            return RackTrackDesign.generate(
                laneWidth = 6,
                RaceTrackObjects(
                    trackPositions = segmentLengths,
                    trackObjects = mutableMapOf(
                        RaceTrackType.RoadHazardType.TrafficBarrel to 20,
                        RaceTrackType.AiCar.Ambulance to 6,
                    )
                ),
                mapOf(
                    TrackType.Basic to 61,
                )
            )
        }

        /**
         * The groups add 5+5+10+10+10+10+10 = 60 segments, and finalSegment adds one more, giving
         * 61.
         */
        fun trackDslDesign() =
            rackTrackDesign("Level 1") {
                segments(5) {
                }
                segments(5) {
                    // Populate lanes with cars to avoid
                    random {
                        lanes.forEach {
                            // Populate everywhere
                            it.spots[2] = RaceTrackType.AiCar.Any
                        }
                    }
                }
                segments(10) {
                    random {
                        // Picks one lane per call; random() on an empty collection throws.
                        lanes.random().let {
                            // Populate gas and barrels
                            it.spots[1] = RaceTrackType.RoadCarPartType.Gas
                            it.spots[2] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[3] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[4] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[5] = RaceTrackType.AiCar.Any
                        }
                    }
                }
                segments(10) {
                    random {
                        lanes.random().let {
                            // Populate barrels
                            it.spots[1] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[3] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[5] = RaceTrackType.RoadHazardType.TrafficBarrel
                        }
                    }
                }
                segments(10) {
                    random {
                        lanes.random().let {
                            // Populate barrels
                            it.spots[1] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[2] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[3] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[5] = RaceTrackType.AiCar.Any
                        }
                    }
                }
                segments(10) {
                    random {
                        lanes.random().let {
                            // Populate barrels
                            it.spots[1] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[3] = RaceTrackType.RoadHazardType.TrafficBarrel
                            it.spots[5] = RaceTrackType.RoadHazardType.TrafficBarrel
                        }
                    }
                }
                segments(10) {
                    random {
                        lanes.random().let {
                            it.spots[3] = RaceTrackType.AiCar.Any
                        }
                    }
                }
                finalSegment {

                }
            }

        /**
         * Segments follow the map's iteration order, with value copies of each key, so Basic to 61
         * gives 61 Basic segments.
         */
        fun generate(
            laneWidth: Int = 6,
            raceTrackObjects: RaceTrackObjects,
            trackTypes: Map<TrackType, Int>,
            hasFinishLine: Boolean = true
        ): RackTrackDesign {
            val segments = trackTypes.flatMap { trackType ->
                List(trackType.value) { Segment(trackType = trackType.key) }
            }.toMutableList()
            // fit runs before the Finish segments are added, so it only sees the typed segments.
            raceTrackObjects.fit(
                tracks = segments,
                numberSpots = laneWidth,
            )
            // Adds 4 Finish segments after the placed ones.
            if(hasFinishLine) {
                segments += Segment(trackType = TrackType.Finish)
                segments += Segment(trackType = TrackType.Finish)
                segments += Segment(trackType = TrackType.Finish)
                segments += Segment(trackType = TrackType.Finish)
            }
            // numberLanes keeps its default of 2.
            return RackTrackDesign(
                name = "Generated",
                childSegments = segments
            )
        }
    }
}
