/*
 * Models a race car as six part statuses plus a Boost and turns them into a speed along
 * speedRange. weightedSpeed blends the part weights with the boost speed. checkWear turns built-up
 * wear into lost part levels. The immunity counters and the dead and wearApplied flags are plain
 * fields set by callers.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.norlelio.wordwash.entity.track.RaceGrid
import ktx.log.logger

open class Car(
        val textureRegion: TextureRegion,
        val engineStatus: CarPartStatus = CarPartStatus(carPartType = CarPartType.Engine),
        val sparkPlugStatus: CarPartStatus = CarPartStatus(carPartType = CarPartType.SparkPlug),
        val wheelStatus: CarPartStatus = CarPartStatus(carPartType = CarPartType.Wheel),
        val gasStatus: CarPartStatus = CarPartStatus(carPartType = CarPartType.Gas),
        val steeringStatus: CarPartStatus = CarPartStatus(carPartType = CarPartType.Steering),
        val nosStatus: CarPartStatus = CarPartStatus(carPartType = CarPartType.NOS),
        val speedRange: ClosedFloatingPointRange<Float> = 0f..270f
) {

    companion object {
        private val LOG = logger<RaceGrid>()
    }

    private val allCarPartStatuses = arrayListOf(
            engineStatus,
            sparkPlugStatus,
            wheelStatus,
            gasStatus,
            steeringStatus,
            nosStatus)

    /**
     * Temporary boosts added on top of the car's base values
     */
    val boost = Boost()

    /**
     * Base catch-up speed plus any catch-up boosts
     */
    var catchUpSpeed = 12f
        get() = field + boost.catchUpSpeed

    var immuneToCars = 0f
    var immuneToHazards = 0f
    var dead = false
    var wearApplied = false


    /**
     * Speed weighted by the car part statuses and speed boosts, within speedRange. Zero without gas.
     */
    fun weightedSpeed(): Float {
        // With no gas left, the car stands still no matter what state the other parts are in.
        return if (gasStatus.current <= 0) {
            0f
        } else {
            val lpart =
                    (sparkPlugStatus.weight() * 0.5f
                    +engineStatus.weight() * 0.4f
                    +boost.speed * 0.1f)


            val rpart =
                    (wheelStatus.weight() * 0.35f
                        +gasStatus.weight() * 0.3f
                        +steeringStatus.weight() * 0.35f)

            // Example: if every weight() is 1 and the boost speed is 0, lpart is 0.9 and rpart is
            // 1.0, so weight is 0.94 and the default 0..270 range gives 253.8.
            val weight = lpart * 0.6f + rpart * 0.4f

            MathUtils.lerp(speedRange.start, speedRange.endInclusive, weight)
        }
    }

    fun status(carPartType: CarPartType): CarPartStatus = when (carPartType) {
            CarPartType.Engine -> engineStatus
            CarPartType.Steering -> steeringStatus
            CarPartType.Gas -> gasStatus
            CarPartType.SparkPlug -> sparkPlugStatus
            CarPartType.Wheel -> wheelStatus
            CarPartType.NOS -> nosStatus
            // Random is not a concrete part, so asking for it throws.
            CarPartType.Random -> throw IllegalStateException("Shouldn't get random carPartType here")
        }


    /**
     * Each part is checked on its own. A part loses at most one level per call, and any wear above
     * the threshold is dropped when wear resets to zero.
     */
    fun checkWear() {
        allCarPartStatuses.forEach { s ->
            if (s.wear >= s.carPartType.wearThreshold) {
                s.wear = 0f
                s.current -= 1
                LOG.debug { "Wear is applied to ${s.name} is now ${s.current}" }
            }
        }
    }

    /**
     * Immune only while the counter is above zero.
     */
    fun isImmuneToCar() = immuneToCars > 0f
    fun isImmuneToHazards() = immuneToHazards > 0f

}
