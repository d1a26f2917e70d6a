/*
 * Picks the actor that each bubble carries. Queued letters and car parts come from a draw bag,
 * random letters are used once the bag is empty, and every fifth spawn is a random
 * fill-in-the-blank car part. Callers fill the bag through addItem or addItems, for example with
 * the shuffled lists that the spawnItems extensions build for a Match or a Phase. checkSpawn
 * switches the pacing: while the bag holds items the inherited timing applies, and otherwise a
 * nested spawner built with 1.5f paces the random letters.
 */
package com.norlelio.wordwash

import com.badlogic.gdx.scenes.scene2d.Actor
import com.norlelio.bubbleengine.ElapsedBubbleSpawner
import com.norlelio.wordwash.dictionary.CharacterBag
import com.norlelio.wordwash.entity.CarPart
import com.norlelio.wordwash.entity.CarPartType
import com.norlelio.wordwash.level.Match
import com.norlelio.wordwash.level.Phase
import com.norlelio.wordwash.ui.Challenge
import com.norlelio.wordwash.ui.FillInBlankChallenge
import java.util.ArrayDeque

class PhaseBubbleSpawner(
    private val drawBag: ArrayDeque<Actor> = ArrayDeque(),
    private val letterLabel: (Char) -> Actor,
    private val carPart: (Challenge) -> CarPart
) : ElapsedBubbleSpawner() {

    private var spawnCount = 0
    private val spawnInterval = 5

    // Falls back to random letters when the draw bag is empty
    private val timedBubbleSpawner = object : ElapsedBubbleSpawner(1.5f) {
        override fun itemToSpawn(): Actor {
            return letterLabel(CharacterBag().nextLetter())
        }
    }

    /**
     * push adds to the front and pop takes from the front, so the bag is last-in-first-out.
     */
    override fun addItem(item: Actor) = drawBag.push(item)

    override fun addItems(item: List<Actor>) {
        // Items are pushed in list order, so the last element of the list spawns first.
        item.map { addItem(it) }
    }

    // Every spawnInterval-th spawn is a random car part challenge
    override fun itemToSpawn(): Actor {
        // The counter rises before the test, so calls 5, 10 and 15 (5 % 5 == 0) yield car parts
        // even while the bag still has items, and those calls leave the bag untouched.
        spawnCount++
        return if (spawnCount % spawnInterval == 0) {
            val match = Match.randomMatch()
            carPart(
                FillInBlankChallenge(
                    challengeText = match.challenge,
                    match = match
                )
            )
        } else {
            if (drawBag.size > 0) {
                drawBag.pop()
            } else {
                timedBubbleSpawner.itemToSpawn()
            }
        }
    }

    /**
     * With an empty bag the nested spawner's own elapsed state decides whether to spawn, and
     * otherwise the base class timing does.
     */
    override fun checkSpawn(currentBubblesSpawned: Int, delta: Float) = if (drawBag.size <= 0) {
        if (timedBubbleSpawner.checkSpawn(currentBubblesSpawned, delta)) {
            true
        } else {
            false
        }
    } else {
        super.checkSpawn(currentBubblesSpawned, delta)
    }
}

/**
 * Builds one car-part actor per match, each carrying its own challenge text and part type, and one
 * letter actor per letter, then merges them.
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
    // shuffled returns a new randomly ordered list, so car parts and letters come out interleaved.
    return (parts.asList() + actors.asList()).shuffled()
}

/**
 * Same construction as the Match version, applied to a phase's matches and letters.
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
