@file:JvmName("PhaseBubbleSpawnerKt")

package com.norlelio.wordwash

import com.badlogic.gdx.scenes.scene2d.Actor
import com.norlelio.wordwash.entity.CarPart
import com.norlelio.wordwash.entity.CarPartType
import com.norlelio.wordwash.level.Match
import com.norlelio.wordwash.level.Phase
import com.norlelio.wordwash.ui.Challenge
import com.norlelio.wordwash.ui.FillInBlankChallenge

/**
 * One car part per match plus one label per letter, mixed into a single list.
 */
fun Match.spawnItems(
    carPart: (Challenge, CarPartType) -> CarPart,
    letterLabel: (Char) -> Actor
): List<Actor> {
    val parts = matches.map {
        carPart(
            FillInBlankChallenge(
                challengeText = it.challenge,
                match = it
            ),
            it.carPartType
        )
    }.toTypedArray()
    val actors = letters.map {
        letterLabel(it)
    }.toTypedArray()
    // Returns a new randomly ordered list, e.g. 2 matches and 5 letters give 7 actors.
    return (parts.asList() + actors.asList()).shuffled()
}

/**
 * Same build as Match.spawnItems, over this phase's matches and letters.
 */
fun Phase.spawnItems(
    carPart: (Challenge, CarPartType) -> CarPart,
    letterLabel: (Char) -> Actor
): List<Actor> {
    val parts = matches.map {
        carPart(
            FillInBlankChallenge(
                challengeText = it.challenge,
                match = it
            ),
            it.carPartType
        )
    }.toTypedArray()
    val actors = letters.map {
        letterLabel(it)
    }.toTypedArray()
    return (parts.asList() + actors.asList()).shuffled()
}
