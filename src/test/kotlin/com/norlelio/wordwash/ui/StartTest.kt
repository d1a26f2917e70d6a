/*
 * Checks start-up: the game must begin on LoadingScreen, and after DesktopGame.passLoading() every
 * music, game object, sound and font asset enum entry must be readable from the injected
 * AssetStorage. The race track from AssetManager.carTexture must contain the Finish, Partial,
 * Basic and Water pieces, and the screen must then be MainMenuScreen.
 */
package com.norlelio.wordwash.ui

import com.norlelio.wordwash.DesktopGame
import com.norlelio.wordwash.DesktopGame.onGame
import com.norlelio.wordwash.entity.track.TrackType
import ktx.assets.async.AssetStorage
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest {

    @Test
    fun `the start loads every asset and a touch on the loading screen opens the main menu`() {
        val game = DesktopGame.game
        assertTrue(onGame { game.screen is LoadingScreen })

        DesktopGame.passLoading()

        onGame {
            val assets: AssetStorage = game.context.inject()
            MusicAssets.values().forEach { assets[it] }
            GameObjectAssets.values().forEach { assets[it] }
            SoundAssets.values().forEach { assets[it] }
            FontAssets.values().forEach { assets[it] }
            val track = AssetManager.carTexture.raceTrack
            assertTrue(listOf(TrackType.Finish, TrackType.Partial, TrackType.Basic, TrackType.Water).all { it in track })
        }
        assertTrue(onGame { game.screen is MainMenuScreen })
    }
}
