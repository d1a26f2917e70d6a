/*
 * Lists sound files with a volume scale; every entry here uses the 0.15 default.
 */
package com.norlelio.wordwash.ui

enum class SoundAssets( val filePath: String,
                        val volumeScale: Float = 0.15f ) {
    POWER_UP( "audio/Powerup.wav" ),
    BUMPED( "audio/bumped.wav" ),
    POP_1( "audio/pop1.ogg" ),
    POP_2( "audio/pop2.ogg" ),
    POP_3( "audio/pop3.ogg" )
}
