/*
 * Scatters track objects onto lanes. Each type is repeated by its count, and the shuffled items go
 * to random tiles drawn from the track positions.
 */
package com.norlelio.wordwash.level.generated

class RaceTrackObjects(
  private val trackPositions: List<IntRange>,
  private val trackObjects: Map<RaceTrackType, Int>,
) {

  fun fit(tracks: List<Segment>, numberSpots: Int) {
    val items = trackObjects.flatMap { entry ->
      List(entry.value) {
        entry.key
      }
    }.shuffled().toMutableList()


    val positions = trackPositions.flatten().shuffled()
      .take(items.size).map { tileIndex ->

        val lane = tracks[tileIndex / numberSpots].lanes.random()
        // Tile 13 in a lane of width 5 lands on spot 3.
        val index = tileIndex % lane.width

        lane.spots[index] = items.removeAt(0)
      }
  }

}
