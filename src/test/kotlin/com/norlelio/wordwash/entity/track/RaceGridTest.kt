/*
 * Builds small two-segment grids inside the running desktop game, because the textures come from
 * the loaded AssetManager. It checks lane changes, collisions with hazards and refills, removal of
 * cars pushed off screen, and the race-over report that is sent only once. Each test body runs on
 * the game thread through onGame.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import com.norlelio.wordwash.DesktopGame
import com.norlelio.wordwash.DesktopGame.onGame
import com.norlelio.wordwash.entity.StarterCar
import com.norlelio.wordwash.entity.car.AICar
import com.norlelio.wordwash.field
import com.norlelio.wordwash.level.generated.RackTrackDesign
import com.norlelio.wordwash.ui.AssetManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The player's car stands in lane 0 at x 232.7; the second segment's last spot, x 220, is beside
 * it.
 */
class RaceGridTest {

    @Before
    fun loaded() = DesktopGame.passLoading()

    /**
     * A getter, read on each use, so the textures are touched only after passLoading has run.
     */
    private val textures get() = AssetManager.carTexture

    /**
     * A grid of length 10 with two two-lane segments; the object under test goes into the chosen
     * lane of the second one.
     */
    private fun grid(car: StarterCar, lane: Int, beside: Actor) = RaceGrid(10, car).apply {
        val region = textures.raceTrack.getValue(TrackType.Basic).first()
        addTrackSegment(segment = RaceTrackSegment(arrayOf(Lane(), Lane()), region))
        addTrackSegment(segment = RaceTrackSegment(arrayOf(Lane(), Lane()), region).apply {
            // Child index 5 of the second segment is the spot beside the player's car.
            lanes[lane].children[5] = beside
        })
    }

    @Test
    fun `a lane change into an AI car is undone, into other things it stays`() = onGame {
        val blocked = grid(StarterCar(textures.car1), 1, AICar(textures.car2))
        // The AI car in lane 1 blocks the change, so the car goes back to lane 0 at its starting y
        // of 8.
        blocked.changeLanes()
        assertEquals(0, blocked.carLaneIndex)
        assertEquals(8f, blocked.carActor.y)

        val open = grid(StarterCar(textures.car1), 1, TrafficBarrelDamageHazard(textures.gas))
        open.changeLanes()
        // A barrel does not block a lane change.
        assertEquals(1, open.carLaneIndex)
    }

    @Test
    fun `a barrel wears the engine down a level, a refill adds gas and an AI car slows the car`() = onGame {
        val car = StarterCar(textures.car1)
        // With wear at 6, one barrel hit leaves the engine at level 0 and clears its wear.
        car.engineStatus.wear = 6f
        // movePlayerCar returns true after the barrel and false after meeting an AI car below.
        assertTrue(grid(car, 0, TrafficBarrelDamageHazard(textures.gas)).movePlayerCar(0f, 0.1f, 1f))
        assertEquals(0, car.engineStatus.current)
        assertEquals(0f, car.engineStatus.wear)

        val refilled = StarterCar(textures.car1)
        grid(refilled, 0, GasRefill(textures.gas)).movePlayerCar(0f, 0.1f, 1f)
        // The refill leaves the gas at 9.
        assertEquals(9, refilled.gasStatus.current)

        assertFalse(grid(StarterCar(textures.car1), 0, AICar(textures.car2)).movePlayerCar(0f, 0.1f, 1f))
    }

    @Test
    fun `a car pushed off the left of the view is dead and leaves with its burst effect released`() = onGame {
        val car = StarterCar(textures.car1)
        val grid = grid(car, 1, AICar(textures.car2))
        val camera = OrthographicCamera(raceWorldWidth, raceWorldHeight).apply {
            position.set(raceWorldWidth / 2, raceWorldHeight / 2, 0f)
            update()
        }

        // At offset 0 the car is still in view; an offset of -300 moves it past the camera's left
        // edge.
        grid.removeCarsOffScreen(0f, camera)
        assertFalse(car.dead)
        grid.removeCarsOffScreen(-300f, camera)
        assertTrue(car.dead)

        val burst: ParticleEffect = grid.carActor.field("burstEffect")
        // One act runs the removal, which detaches the actor and disposes the burst effect; a
        // texture handle of 0 shows the texture was freed.
        grid.carActor.act(0f)
        assertNull(grid.carActor.parent)
        assertEquals(0, burst.emitters.first().sprites.first().texture.textureObjectHandle)
    }

    @Test
    fun `a race that is over is reported once`() = onGame {
        val car = StarterCar(textures.car1)
        val reports = mutableListOf<Boolean>()
        val track = RaceTrack(car, RackTrackDesign.trackDslDesign(), textures) { reports += it }
        val stage = Stage().apply { addActor(track) }
        car.dead = true

        // Two frames after the car dies still produce a single report, false.
        track.act(0.016f)
        track.act(0.016f)
        stage.dispose()
        assertEquals(listOf(false), reports)
    }
}
