/*
 * Hosts the race track in a `FitViewport` sized to the race world, so the view keeps its 16:9
 * ratio on any screen. The track is placed at the origin and stretched to the full world height.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.viewport.FitViewport

class RaceTrackStage(val raceTrack: RaceTrack) : Stage(
    FitViewport(
        raceWorldWidth,
        raceWorldHeight
    )
) {

    init {
        raceTrack.setPosition(0f, 0f, Align.bottomLeft)
        raceTrack.height = raceWorldHeight
        addActor(raceTrack)
    }
}
