/*
 * Groups segments and lets a builder pick one child segment at random and configure it in place.
 */
package com.norlelio.wordwash.level.generated

@RaceTrackDsl
data class Segments(
    var length: Int = 1,
    var segmentTemplate: Segment? = null,
    var childSegments: MutableList<Segment> = mutableListOf()
) {
    /**
     * Mutates and returns the picked list element itself, so changes show in childSegments;
     * Kotlin's random() throws NoSuchElementException when childSegments is empty.
     */
    fun random(init: Segment.() -> Unit): Segment {
        val segment = childSegments.random()
        segment.init()
        return segment
    }
}
