/*
 * Looks up libGDX Sound and Music objects in the asset storage by their enum key and plays each at
 * the service's volume times the asset's own volumeScale. Only one Music is tracked, so every
 * music request stops the previous one before it configures and starts the new one. Volumes are
 * read when play is called, so a change affects only later requests.
 */
package com.norlelio.wordwash.audio

import com.badlogic.gdx.audio.Music
import com.norlelio.wordwash.ui.MusicAssets
import com.norlelio.wordwash.ui.SoundAssets
import com.norlelio.wordwash.ui.get
import ktx.assets.async.AssetStorage

/**
 * Plays the sounds and music that the loading screen put in the asset storage; a new piece of
 * music stops the one before it.
 */
class DefaultAudioService(private val assetStorage: AssetStorage) : AudioService {

    override var musicVolume = 1f
    override var soundVolume = 1f

    private var currentMusic: Music? = null

    override fun play(type: SoundAssets) {
        // Example: soundVolume 0.5 and a volumeScale of 0.8 play the sound at 0.4.
        assetStorage[type].play(soundVolume * type.volumeScale)
    }

    override fun play(type: MusicAssets, loop: Boolean, completeListener: Music.OnCompletionListener?) {
        // If the same music asset is asked for again, it is the same Music object, so it is
        // stopped and then started again from the beginning.
        currentMusic?.stop()
        currentMusic = assetStorage[type].apply {
            isLooping = loop
            // The completion listener is replaced on every call, and a null listener clears it, so
            // an earlier request's listener does not fire for a later one.
            volume = musicVolume * type.volumeScale
            setOnCompletionListener(completeListener)
            play()
        }
    }
}
