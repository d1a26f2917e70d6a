/*
 * Builds a side-scrolling race track one column at a time and drives the player's car through it,
 * as a scene2d Group. positionTracks decides when the next column is due and calls
 * addTrackSegment. addTrackSegment layers the road images into street, streetCoverArea and
 * foreground, and puts each lane's objects into drivingArea. movePlayerCar runs once per frame
 * with the camera offset. It separates overlapping AI cars, resolves the player's collisions,
 * applies road and gas wear and counts down immunity timers. removeCarsOffScreen drops actors that
 * pass the left screen edge, and marks the player dead if the player's car does.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut
import com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy
import com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Pool
import com.norlelio.wordwash.entity.Car
import com.norlelio.wordwash.entity.CarPartType
import com.norlelio.wordwash.entity.EntityActions
import com.norlelio.wordwash.entity.car.AICar
import com.norlelio.wordwash.ui.entity.CarActor
import ktx.log.logger
import kotlin.math.abs

@Suppress("LeakingThis")
class RaceGrid(private val raceLengthBySegment: Int = 60,
               private val playerCar: Car,
               val segmentHeight: Float = 46f,
               val segmentWidth: Float = 140f,
               private val maxLanes: Int = 2) : Group() {
    /**
     * Lane the player's car sits in, cycled by changeLanes; its y is gutterHeight + carLaneIndex *
     * laneHeight.
     */
    var carLaneIndex = 0
    /**
     * Number of columns added so far; it sets the x of the next column and is compared against the
     * visible column in positionTracks.
     */
    private var currentSegmentIndex = 0
    var carActor : Actor = CarActor(playerCar)
    /**
     * With the defaults this is 60 * 140 = 8400 world units.
     */
    val totalRaceLength = raceLengthBySegment * segmentWidth
    private val foreground = Group()
    private val drivingArea = Group()
    private val deadDrivingArea = Group()
    private val street = Group()
    private val streetCoverArea = Group()
    /**
     * Bound to carActor in init but never added to it as an action, so it only advances when
     * movePlayerCar calls act or restart.
     */
    private val redGlow = EntityActions.redGlow()

    /**
     * Reuses rectangles for the per-frame overlap tests; every obtain below is matched by a free.
     */
    private val rectPool = object : Pool<Rectangle>() {
        override fun newObject(): Rectangle {
            return Rectangle()
        }
    }

    /**
     * The order of addActor sets the draw order: road, road covers, lane objects, dying objects,
     * the player's car, then the foreground overlay on top.
     */
    init {
        height = segmentHeight
        width = totalRaceLength
        carActor.setPosition(carRestingPosition, gutterHeight)

        addActor(street)
        addActor(streetCoverArea)
        addActor(drivingArea)
        addActor(deadDrivingArea)
        addActor(carActor)
        addActor(foreground)

        redGlow.setActor(carActor)
    }

    /**
     * Tests at the car's next x (current x plus playerCarSpeed). It returns false as soon as the
     * car would hit an unhandled object, which skips the wear, movement and timer updates for that
     * frame.
     */
    fun movePlayerCar(offsetX: Float, delta: Float, playerCarSpeed: Float): Boolean {
        var carRect = Rectangle(carActor.x + playerCarSpeed, carActor.y, carActor.width, carActor.height)
        // Pairwise check: every AI car that overlaps any other driving-area child is pushed back
        // 12 units per second, e.g. 0.192 at delta 0.016, so bunched cars drift apart over several
        // frames.
        for (childIndex in 0 until drivingArea.children.size) {
            for (childIndex2 in 0 until drivingArea.children.size) {
                val childOne = drivingArea.getChild(childIndex)
                val childTwo = drivingArea.getChild(childIndex2)

                if (childOne == childTwo || childOne !is AICar) continue

                val rect1 = rectPool.obtain()
                rect1.set(childOne.x, childOne.y, childOne.width, childOne.height)

                val rect2 = Rectangle(childTwo.x, childTwo.y, childTwo.width, childTwo.height)
                if (rect1.overlaps(rect2)) {
                    childOne.moveBy(-12 * delta, 0f)
                }

                rectPool.free(rect1)
            }
        }

        // Barrels add 2 engine wear and get flung away, and gas refills add 1 gas. Any other
        // overlapped object blocks the car unless the car is immune to cars, in which case
        // whatever it hits is flung.
        for (child in drivingArea.children) {
            val childRect = rectPool.obtain()
            childRect.set(child.x, child.y, child.width, child.height)

            if (carRect.overlaps(childRect)) {
                rectPool.free(childRect)
                if (playerCar.isImmuneToCar()) {
                    flingOffscreen(child)
                } else if (child is TrafficBarrelDamageHazard) {
                    playerCar.status(CarPartType.Engine).let { status ->
                        status.wear = status.wear + 2f
                    }
                    flingOffscreen(child)
                } else if (child is GasRefill) {
                    playerCar.status(CarPartType.Gas).let { status ->
                        status.current = status.current + 1
                    }

                    // Moving the refill out of drivingArea (addActor detaches it from its old
                    // parent) keeps it from being collected again while it fades.
                    deadDrivingArea.addActor(child)

                    child.addAction(parallel(
                            fadeOut(.55f),
                            moveBy(0f, 10f, .55f)))
                } else {
                    return false
                }
            } else {
                rectPool.free(childRect)
            }
        }

        // Reset every frame and set again by any overlapping road effect; the red glow below
        // depends on it.
        playerCar.wearApplied = false
        streetCoverArea.children.forEach { child ->
            if (child is RoadEffect) {
                val roadRect = rectPool.obtain()
                roadRect.set(child.x, child.y, child.width, child.height)

                if (carRect.overlaps(roadRect)) {
                    playerCar.wearApplied = true

                    // Wear grows by delta per frame of overlap, so half a second on a tire-damage
                    // patch adds 0.5 to that part.
                    playerCar.status(child.carPartType).let { status ->
                        status.wear = status.wear + delta
                    }
                }

                rectPool.free(roadRect)
            }
        }

        if (playerCarSpeed > 0) {
            // Gas is consumed only while the car moves forward.
            playerCar.gasStatus.let { status ->
                status.wear = status.wear + delta
            }
        }

        // When the car's on-screen x (x plus offsetX) falls behind the resting spot, it is pulled
        // forward at catchUpSpeed per second on top of its own speed.
        if (carActor.x + offsetX < carRestingPosition) {
            carActor.x += (playerCar.catchUpSpeed * delta)
        }
        // Speed is applied as a per-frame displacement and is not scaled by delta.
        carActor.x += playerCarSpeed
        playerCar.boost.act(delta)

        if (!playerCar.isImmuneToHazards()) {
            playerCar.checkWear()
            if (playerCar.wearApplied) {
                redGlow.act(delta)
            } else {
                // Restarting the glow and resetting the tint to opaque white makes the next
                // stretch of wear start the glow from the beginning.
                redGlow.restart()
                carActor.color = Color.WHITE
                carActor.color.a = 1f
            }
        }

        // Immunity timers count down in seconds and are clamped so they never go below 0.
        if (playerCar.immuneToCars > 0) {
            playerCar.immuneToCars = playerCar.immuneToCars - delta
            playerCar.immuneToCars = MathUtils.clamp(playerCar.immuneToCars, 0f, 1000f)
        }

        if (playerCar.immuneToHazards > 0) {
            playerCar.immuneToHazards = playerCar.immuneToHazards - delta
            playerCar.immuneToHazards = MathUtils.clamp(playerCar.immuneToHazards, 0f, 1000f)
        }

        return true
    }

    /**
     * The first step moves the actor to deadDrivingArea so it stops colliding. It then spins 540
     * degrees, fades and drifts up-left over 0.75s before being removed.
     */
    private fun flingOffscreen(actor: Actor) {
        actor.addAction(sequence(
                Actions.run {
                    deadDrivingArea.addActor(actor)
                },
                parallel(
                        fadeOut(.75f),
                        moveBy(-25f, 35f, .75f),
                        EntityActions.generateCarRotationAction(.75f, 360 + 180f)
                ),
                Actions.removeActor(actor)))
    }

    override fun childrenChanged() {
        LOG.debug { "child count: ${children.size}" }
    }

    /**
     * Projects each actor's right edge, shifted by the scroll offset, to screen space; an x below
     * 0 means the actor is fully off the left side. Removal is queued as an action, so it happens
     * on the actor's next act.
     */
    fun removeCarsOffScreen(offsetX: Float, camera: Camera) {
        val rightEdge = Vector3(carActor.x + offsetX + carActor.width, carActor.y, 0f)
        camera.project(rightEdge)
        if (rightEdge.x < 0) {
            LOG.debug { "$carActor car removed from going off screen, GAME OVER" }
            carActor.addAction(Actions.removeActor())
            playerCar.dead = true
        }

        for (child in drivingArea.children.iterator()) {
            val projectedRightEdge = Vector3(child.x + offsetX + child.width, child.y, 0f)
            camera.project(projectedRightEdge)

            if (projectedRightEdge.x < 0) {
                LOG.debug { "$child car removed from going off screen" }
                child.addAction(Actions.removeActor())
            }
        }
    }

    /**
     * Cycles to the next lane (0 to 1 to 0 with two lanes). It reverts only if the first child
     * overlapping the new position is an AI car, so barrels and refills do not block a lane
     * change.
     */
    fun changeLanes() {
        val oldY = carActor.y
        val oldIndex = carLaneIndex

        carLaneIndex = (carLaneIndex + 1) % maxLanes
        carActor.y = gutterHeight + (carLaneIndex * laneHeight)

        val collision =  collision(carActor)
        if (collision is AICar) {
            carActor.y = oldY
            carLaneIndex = oldIndex
        }
    }

    /**
     * Returns the first overlapping driving-area child in child order, or null.
     */
    private fun collision(actor: Actor): Actor? {
        val actorRect = Rectangle(actor.x, actor.y, actor.width, actor.height)

        drivingArea.children.forEach {
            if (actorRect.overlaps(Rectangle(it.x, it.y, it.width, it.height))) {
                return it
            }
        }

        return null
    }

    /**
     * Each image is wrapped in its own group at the column's x, on the grid's own y.
     */
    private fun placeSegment(group: Group,
                             segment: RaceTrackSegment,
                             position: Float) {
        // add in track sections
        val positionGroup = Group()
        positionGroup.addActor(Image(segment))
        positionGroup.setOrigin(Align.bottomLeft)
        positionGroup.setPosition(position, y)
        group.addActor(positionGroup)
    }

    fun addTrackSegment(
            offsetX: Float = 0f,
            segment: RaceTrackSegment,
            hazardSegment: RaceTrackSegment? = null,
            overlaySegment: RaceTrackSegment? = null) {
        // With the column index at 3, a regionWidth of 140 and an offset of 0, the column starts
        // at x = 420.
        val position = offsetX + currentSegmentIndex * segment.regionWidth
        LOG.debug { "Adding track segment at position $position" }

        placeSegment(street, segment, position)

        if (hazardSegment != null) {
            placeSegment(streetCoverArea, hazardSegment, position)

            addRoadHazards(streetCoverArea,  position, segment, hazardSegment)
        }

        // build column
        segment.lanes.forEachIndexed { laneIndex, lane ->
            lane.children.forEachIndexed { objectIndex, actor ->
                if (actor == null) return@forEachIndexed

                // Null slots are skipped. For example, lane 1, slot 2 and a slotWidth of 50 place
                // the actor at position + 100, gutterHeight + laneHeight, with its height forced
                // to one lane.
                actor.setPosition(position + (objectIndex * lane.slotWidth), gutterHeight + (laneIndex * laneHeight))
                actor.height = laneHeight
                drivingArea.addActor(actor)
            }
        }

        if (overlaySegment != null) {
            placeSegment(foreground, overlaySegment, position)
        }

        // Incremented after placement so the next column lands one width further right.
        currentSegmentIndex += 1
    }

    private fun addRoadHazards(
            parentGroup: Group,
            position: Float,
            segment: RaceTrackSegment,
            roadCover: RaceTrackSegment
    ) {
        // Only a TrackRoadHazard cover whose effect is TireDamage produces a RoadEffectImpl; any
        // other cover adds no effect.
        val roadHazard = roadCover.trackType as? TrackType.TrackRoadHazard

        var effect: Actor? = null

        var yPos = 0f
        var height: Float = segmentHeight

        if (roadHazard != null) {
            yPos = gutterHeight + (roadHazard.lanes[0] * laneHeight)
            // The band starts at the first listed lane. Its height is segmentHeight / (maxLanes -
            // lanes + 1) - 8, e.g. 46 / 2 - 8 = 15 for one of two lanes and 46 - 8 = 38 for both.
            height = (segmentHeight / (maxLanes - roadHazard.lanes.size + 1)) - 8f
        }

        when (roadHazard?.gameEffect) {
            is GameEffect.TireDamage -> {
                effect = RoadEffectImpl(position, yPos, segmentWidth, height)
            }
            else -> {}
        }

        if (effect != null) {
            Gdx.app.log("RoadHazard", "Placing road hazard at $position and $yPos")
            this.setOrigin(Align.bottomLeft)
            parentGroup.addActor(effect)
        }
    }

    fun positionTracks(deltaX: Float,
                       segment: () -> RaceTrackSegment,
                       finalSegment: () -> RaceTrackSegment,
                       randomCoveringSegment: () -> RaceTrackSegment) {
        // Index of the column at the right edge of the visible world; for example, |deltaX| +
        // raceWorldWidth = 700 gives column 5 with 140-wide segments.
        val segmentPosition = ((abs(deltaX) + raceWorldWidth) / segmentWidth).toInt()

        // Adds at most one column per call. Past raceLengthBySegment it always uses the final
        // segment; otherwise a road cover is added with a 33% chance.
        if (segmentPosition >= currentSegmentIndex) {
            if (segmentPosition >= raceLengthBySegment) {
                addTrackSegment(
                        offsetX = abs(x),
                        segment = finalSegment())
            } else if (MathUtils.randomBoolean(.33f)) {
                addTrackSegment(
                        offsetX = abs(x),
                        segment = segment(),
                        hazardSegment = randomCoveringSegment())
            } else {
                addTrackSegment(
                        offsetX = abs(x),
                        segment = segment())
            }
        }
    }

    companion object {
        private val LOG = logger<RaceGrid>()
    }
}
