/*
 * Audio contract with two volume properties and do-nothing default play and update methods, so
 * implementers override only what they support.
 */
package com.norlelio.wordwash.audio

import com.badlogic.gdx.audio.Music
import com.norlelio.wordwash.ui.MusicAssets
import com.norlelio.wordwash.ui.SoundAssets

interface AudioService {

    var musicVolume: Float
    var soundVolume: Float

    fun play(type: SoundAssets) { }

    fun play(type: MusicAssets,
             loop: Boolean = true,
             completeListener: Music.OnCompletionListener? = null) { }

    fun update() { }
}
