@file:JvmName("RaceTrackKt")

package com.norlelio.wordwash.entity.track

/**
 * With a scale factor of 2.75, the world is 1280/2.75 × 720/2.75. That keeps a 16:9 ratio.
 */
const val laneHeight = 16f
const val gutterHeight = laneHeight / 2f
const val raceTraclScaleFactor = 2.75f
const val raceWorldWidth = 465.45456f
const val raceWorldHeight = 261.81818f
/**
 * This is half the world width, 640/2.75.
 */
const val carRestingPosition = 232.72728f

fun buildLane(laneIndex: Int): Lane = Lane()
