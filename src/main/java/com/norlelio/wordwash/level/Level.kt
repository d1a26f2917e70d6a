/*
 * Defines the common contract for levels. Subclasses supply the match patterns, countdown, names,
 * type and reset. By default a level has one phase built from its match strings, and the phase
 * methods walk phases() by currentPhaseIndex. Music, track design and the available characters can
 * also be overridden.
 */
package com.norlelio.wordwash.level

import com.norlelio.wordwash.dictionary.CharacterBag
import com.norlelio.wordwash.entity.CarPartType
import com.norlelio.wordwash.level.generated.RackTrackDesign
import com.norlelio.wordwash.level.missionmedium.Levels
import com.norlelio.wordwash.ui.MusicAssets

abstract class Level {
    /**
     * A new array and new Phase objects are built on every call.
     */
    open fun phases(): Array<Phase> {
        return arrayOf(Phase(matches.map { Match(it)}.toTypedArray()))
    }

    abstract var currentPhaseIndex: Int

    open fun currentPhase(): Phase {
        return phases()[currentPhaseIndex]
    }

    open fun nextPhase(): Phase {
        // The modulo wraps the index: with three phases index 2 goes back to 0, and with the
        // default single phase it stays at 0.
        currentPhaseIndex = (currentPhaseIndex + 1) % phases().size
        return phases()[currentPhaseIndex]
    }

    open fun isFinalPhase(): Boolean {
        return currentPhaseIndex == phases().size - 1
    }

    abstract fun reset()

    abstract val countDown: Float

    abstract fun introText(): CharSequence

    abstract val name: String

    abstract val type: Levels

    abstract val matches: Array<String>

    var highScore: Long = 0

    open fun carPartStartModifiers(): Map<CarPartType, Float> {
        return emptyMap()
    }

    open val music: MusicAssets = MusicAssets.M_RETURN

    open val raceTrackDesign: RackTrackDesign = RackTrackDesign.trackDesign1()

    open val potentialChars = CharacterBag.characters.clone()
}
