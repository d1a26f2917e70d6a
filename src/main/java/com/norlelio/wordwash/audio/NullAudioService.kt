/*
 * Reports both volumes as zero and overrides no play method, so the interface's default play
 * methods handle every request.
 */
package com.norlelio.wordwash.audio

/**
 * Plays nothing, for a game started with its audio disabled.
 */
object NullAudioService : AudioService {
    override var musicVolume = 0f
    override var soundVolume = 0f
}
