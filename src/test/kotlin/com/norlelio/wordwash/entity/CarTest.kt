/*
 * Checks that a car part status clamps assigned values into its range and reports the clamped
 * value to its listener. It also checks how a car's speed follows its parts, a boost and its gas.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.graphics.g2d.TextureRegion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CarTest {

    @Test
    fun `a part status keeps its value in range and tells the clamped value`() {
        val status = CarPartStatus(carPartType = CarPartType.Engine)
        val told = mutableListOf<Int>()
        status.newValueListener = { told += it }

        status.current = 12
        status.current = -1

        // 12 is clamped to the top of the default range, 8, and -1 to 0.
        assertEquals(listOf(8, 0), told)
        assertThrows(IllegalArgumentException::class.java) { CarPartStatus(0..2, carPartType = CarPartType.Wheel) }
    }

    @Test
    fun `speed follows the parts and boosts and is zero without gas`() {
        val car = Car(TextureRegion())
        // The expected speeds are those of a new car, compared within 0.01.
        assertEquals(95.175f, car.weightedSpeed(), 0.01f)

        car.boost.addBoost(2.5f, 2.5f)
        assertEquals(196.425f, car.weightedSpeed(), 0.01f)

        car.gasStatus.current = 0
        // With no gas the speed is exactly zero, whatever the parts and the boost.
        assertEquals(0f, car.weightedSpeed())
    }
}
