@file:JvmName("SaveEngineKt")

package com.norlelio.wordwash

/**
 * Preferences key holding the whole SaveState as one JSON string.
 */
const val KEY_SAVE_STATE = "saveState"
