/*
 * Builds a scrolling race from a track design and runs it each frame. `fromDesign` turns each
 * design segment into a `RaceTrackSegment` with a randomly chosen texture, fills its lanes with
 * barrels, gas refills and AI cars, and adds it to a `RaceGrid`. That grid is the group's child.
 * Each `act` moves the whole group left in proportion to the car's speed and lets the grid advance
 * the player car and drop passed cars. Clicks anywhere on the track switch lanes, and the end of
 * the race is reported once through `onRaceOver`.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import com.norlelio.wordwash.GameConstants
import com.norlelio.wordwash.entity.Car
import com.norlelio.wordwash.entity.EntityActions
import com.norlelio.wordwash.entity.car.AICar
import com.norlelio.wordwash.level.generated.RaceTrackType
import com.norlelio.wordwash.level.generated.RackTrackDesign
import com.norlelio.wordwash.ui.AssetManager

const val laneHeight = 16f
const val gutterHeight = laneHeight / 2f
const val raceTrackScaleFactor = 2.75f
/**
 * The world is 16:9, and `carRestingPosition` is exactly half of `raceWorldWidth`.
 */
const val raceWorldWidth = 465.45456f
const val raceWorldHeight = 261.81818f
const val carRestingPosition = 232.72728f

fun buildLane(laneIndex: Int): Lane = Lane()

/**
 * The constructor defaults are evaluated in order, so `overlaySegments` is ready when the default
 * `raceGrid` is built from it.
 */
class RaceTrack(
    val car: Car,
    private val trackDesign: RackTrackDesign,
    private val carTextures: AssetManager.CarTextures,
    private val overlaySegments: List<RaceTrackSegment> = carTextures
        .raceTrackOverlay.values.flatten(),
    internal val raceGrid: RaceGrid = fromDesign(car, trackDesign, carTextures, overlaySegments),
    private val gameSpeedScale: Float = 2.0f,
    private val onRaceOver: (Boolean) -> Unit
) : Group() {

    private var overlayScrollX = 0f
    private val roadSegments = carTextures.raceTrack.values.flatten()
    private val drawOverlaySegments = mutableListOf<RaceTrackSegment>()
    private var raceOverNotified = false

    // The grid must be a child so that it is drawn and acted with the track, and a click anywhere
    // on the group triggers a lane change.
    init {
        addActor(raceGrid)
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                raceGrid.changeLanes()
            }
        })
    }

    // The race ends when the player car's x reaches the grid's total length or when the car is
    // dead, whichever comes first.
    private val isRaceOver: Boolean
        get() = raceGrid.carActor.x >= raceGrid.totalRaceLength || car.dead

    private fun finalSegment(): RaceTrackSegment =
        roadSegments.first { it.trackType is TrackType.Finish }

    private fun randomOverlaySegment(): RaceTrackSegment = overlaySegments.random()

    // Builds a water run framed by edge pieces, so `length` 5 gives left, none, none, none, right.
    // The `require` keeps both edges present, and `random()` throws if no water piece with a
    // needed edge exists.
    private fun waterTrackSegments(length: Int): Array<RaceTrackSegment> {
        require(length >= 3)
        val result = ArrayList<RaceTrackSegment>()
        val water = roadSegments.filter { it.trackType is TrackType.Water }
        result.add(
            water
                .filter { it.trackType.edgeType == EdgeType.LEFT }
                .random()
        )
        val rightEdge = water
            .filter { it.trackType.edgeType == EdgeType.RIGHT }
            .random()
        val noEdge = water.filter { it.trackType.edgeType == EdgeType.NONE }
        for (i in 0 until length - 2) {
            result.add(noEdge[MathUtils.random(noEdge.size - 1)])
        }
        result.add(rightEdge)
        return result.toTypedArray()
    }

    // Overlays are drawn after the children so they sit on top, tinted by the group colour times
    // `parentAlpha`. Each overlay sits at `index` times the scaled segment width, shifted left by
    // `overlayScrollX`.
    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha)

        drawOverlaySegments.forEachIndexed { index, overlaySegment ->
            batch.draw(
                overlaySegment.texture,
                index * raceGrid.segmentWidth * scaleX - overlayScrollX,
                y,
                originX,
                originY,
                raceGrid.segmentWidth,
                raceGrid.segmentHeight,
                scaleX,
                scaleY,
                rotation
            )
        }
    }

    // Worked example: `gameSpeedScale` 2, `delta` 0.016 and a weighted speed of 60 give a
    // `movement` of 1.92. The overlay then advances 1.27, which is slower than the road. The track
    // shifts 1.92 when `movePlayerCar` returns true and 0.96 otherwise.
    override fun act(delta: Float) {
        super.act(delta)
        val movement = gameSpeedScale * delta * car.weightedSpeed()
        overlayScrollX += 0.66f * movement
        x -= if (raceGrid.movePlayerCar(x, delta, movement).not()) {
            0.5f * movement
        } else movement
        // `stage` is dereferenced here, so the track must be added to a stage before it acts.
        raceGrid.removeCarsOffScreen(x, stage.camera)
        // onRaceOver is called once, on the first act where the condition holds.
        if (isRaceOver && !raceOverNotified) {
            raceOverNotified = true
            onRaceOver(!car.dead)
        }
    }

    companion object {
        /**
         * Each design segment gets a random texture for its type, and a type with no texture stops
         * the build with an error. About 23% of segments also get a random overlay.
         */
        fun fromDesign(
            car: Car,
            trackDesign: RackTrackDesign,
            carTextures: AssetManager.CarTextures,
            overlaySegmentAssets: List<RaceTrackSegment>
        ): RaceGrid {
            val grid = RaceGrid(
                trackDesign.childSegments.size - 4,
                car,
                maxLanes = trackDesign.numberLanes
            )
            trackDesign
                .childSegments
                .forEach { segment ->
                    val segmentAsset =
                        (carTextures.raceTrack[segment.trackType]
                            ?: error("Segment ${segment.trackType} not found!")).random()
                    RaceTrackSegment.from(segment, segmentAsset).also { raceSegment ->
                        segment.lanes.forEachIndexed { laneIndex, lane ->
                            lane.spots.forEachIndexed { spotIndex, roadSpotType ->
                                when (roadSpotType) {
                                    is RaceTrackType.RoadHazardType.TrafficBarrel -> {
                                        // `laneIndex` is valid here because
                                        // `RaceTrackSegment.from` made one `Lane` per design lane.
                                        // Spot types not matched below leave that spot as the
                                        // `Lane` holds it.
                                        raceSegment.lanes[laneIndex].children[spotIndex] =
                                            TrafficBarrelDamageHazard(
                                                TextureRegion(carTextures.raceTrackCovering[roadSpotType])
                                            ).apply { setOrigin(Align.center) }
                                    }
                                    is RaceTrackType.RoadCarPartType.Gas -> {
                                        raceSegment.lanes[laneIndex].children[spotIndex] =
                                            GasRefill(TextureRegion(carTextures.gas)).apply {
                                                // Fit scaling inside a 14 by 14 box keeps the gas
                                                // texture's aspect ratio.
                                                setScaling(Scaling.fit)
                                                setSize(14f, 14f)
                                            }
                                    }
                                    is RaceTrackType.AiCar -> {
                                        raceSegment.lanes[laneIndex].children[spotIndex] =
                                            randomAICar(carTextures)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                        grid.addTrackSegment(
                            offsetX = 0f,
                            segment = raceSegment,
                            overlaySegment = if (MathUtils.randomBoolean(0.23f))
                                overlaySegmentAssets.random()
                            else
                                null
                        )
                    }
                }
            return grid
        }

        /**
         * Each call picks uniformly from the seven listed colours.
         */
        private fun randomCarColor() = listOf(
            GameConstants.CAR_YELLOW,
            Color.TAN,
            Color.SKY,
            GameConstants.CAR_MIDORI,
            Color.CORAL,
            Color.MAROON,
            Color.FOREST
        ).random()

        private fun randomAICar(carTextures: AssetManager.CarTextures): Actor =
            AICar(carTextures.randomCarTexture()).apply {
                this.color = randomCarColor()
                // `moveBy` without a duration finishes in one step, so `forever` repeats it every
                // frame. Each AI car therefore drifts right by its own fixed 0.23 to 0.45 units
                // per frame.
                addAction(
                    Actions.forever(
                        Actions.moveBy(
                            MathUtils.random(0.23f, 0.45f),
                            0f
                        )
                    )
                )
                addAction(EntityActions.generateBreatheAction(0.65f, 0.07f))
                // The centre origin makes the breathe action scale around the car's middle.
                setOrigin(Align.center)
            }
    }
}
