@file:JvmName("WordWashKt")

package com.norlelio.wordwash

import com.badlogic.gdx.Application
import ktx.log.Logger

/**
 * Renaming this opens a different preferences store, losing saved data.
 */
internal const val PREF_NAME = "com.boardbeard.wordwash"

internal val LOG = Logger(WordWash::class.java.name)

/**
 * Throws if the listener is not WordWash.
 */
val Application.game: WordWash
    get() = applicationListener as WordWash
