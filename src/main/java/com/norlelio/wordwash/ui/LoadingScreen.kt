/*
 * Loads every music, game object, sound and font asset into the shared AssetStorage while a hidden
 * "Touch to begin" label waits on the stage. show() builds the label, starts all loads and
 * launches a coroutine that waits for them. After the loads, initiateResources passes the storage
 * to AssetManager.parse, starts the label pulsing and sets the loaded flag. render() only reacts
 * to a touch once that flag is set, then opens the main menu and disposes this screen.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.norlelio.wordwash.WordWash
import com.norlelio.wordwash.audio.AudioService
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import ktx.actors.centerPosition
import ktx.actors.plusAssign
import ktx.assets.async.AssetStorage
import ktx.async.KtxAsync

/**
 * A screen that loads all assets and then shows a "touch to begin" information [Label].
 */
class LoadingScreen(private val assets: AssetStorage,
                    private val game: WordWash,
                    private val audioService: AudioService): StageScreen() {
    /**
     * Set in show(); dispose() reaches through it to the font texture, so dispose must not run
     * before show.
     */
    private lateinit var touchToBeginInfo: Label
    /**
     * Becomes true only after every load job has joined and the assets were parsed, so a touch can
     * never open the menu too early.
     */
    private var loaded: Boolean = false

    override fun show() {
        super.show()
        // The label font is read straight from internal files rather than the storage, whose font
        // loads only start below; its texture therefore belongs to this screen.
        val font = BitmapFont(
                Gdx.files.internal("fonts/Newsgeek.fnt"),
                TextureRegion(Texture(Gdx.files.internal("fonts/Newsgeek.png"))))
        val labelStyle = Label.LabelStyle(font, Color.WHITE)
        touchToBeginInfo = Label("Touch to begin", labelStyle)
        touchToBeginInfo.wrap = true

        // Each loadAsync call starts a load and returns a Deferred; flattening the four lists
        // gives one list that a single joinAll can wait on.
        val jobs = listOf(
                MusicAssets.values().map { assets.loadAsync(it) },
                GameObjectAssets.values().map { assets.loadAsync(it) },
                SoundAssets.values().map { assets.loadAsync(it) },
                FontAssets.values().map { assets.loadAsync(it) }
        ).flatten()

        with(stage) {
            this += touchToBeginInfo
            // Alpha 0 hides the label until the pulsing actions from initiateResources fade it in.
            touchToBeginInfo.color.a = 0f
            touchToBeginInfo.centerPosition()
        }

        // KtxAsync runs on the libGDX main thread, so initiateResources may change stage actors.
        KtxAsync.launch {
            jobs.joinAll()
            initiateResources()
        }
    }

    private fun initiateResources() {
        // Move set information to proper storage to access
        AssetManager.parse(assets)

        with(touchToBeginInfo) {
            // Repeats without end: fade in over 1.25 seconds, then out over 0.5 seconds.
            this += Actions.forever(Actions.sequence(Actions.fadeIn(1.25f), Actions.fadeOut(0.5f))) }
        loaded = true
    }

    /**
     * The font's page texture is made in show() and belongs to this screen alone.
     */
    override fun dispose() {
        super.dispose()
        touchToBeginInfo.style.font.region.texture.dispose()
    }

    override fun render(delta: Float) {
        super.render(delta)

        // Go to main menu
        if (loaded && Gdx.input.justTouched()) {
            // The screen is switched first and this one disposed after, so the font texture is
            // released only once it is no longer shown.
            game.screen = MainMenuScreen(game)
            dispose()
        }
    }
}
