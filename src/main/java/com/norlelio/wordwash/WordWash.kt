/*
 * Serves as the libGDX entry point and wires the shared services together. create() sets the log
 * level, starts the KTX coroutine runtime, installs the default scene2d skin and builds the Player
 * and SaveEngine. It then launches a coroutine that loads two texture atlases, binds the shared
 * services into the injection context and loads GameTextures. Only after that does it show the
 * LoadingScreen. Each frame, render() draws the current screen, updates audio and handles window
 * keys, and dispose() logs profiler counts before releasing the context.
 */
package com.norlelio.wordwash

import com.badlogic.gdx.Application
import com.badlogic.gdx.Application.LOG_NONE
import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.graphics.profiling.GLProfiler
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.norlelio.wordwash.ad.AdService
import com.norlelio.wordwash.ad.EmptyAdService
import com.norlelio.wordwash.audio.AudioService
import com.norlelio.wordwash.audio.DefaultAudioService
import com.norlelio.wordwash.audio.NullAudioService
import com.norlelio.wordwash.entity.Player
import com.norlelio.wordwash.level.Level
import com.norlelio.wordwash.level.missionmedium.MissionLevel1
import com.norlelio.wordwash.render.ShaderPrograms
import com.norlelio.wordwash.ui.LoadingScreen
import com.norlelio.wordwash.ui.TextureAtlasAssets
import com.norlelio.wordwash.ui.createSkin
import com.norlelio.wordwash.ui.loadAsync
import ktx.assets.async.AssetStorage
import ktx.async.KtxAsync
import ktx.inject.Context
import ktx.inject.SingletonProvider
import ktx.log.Logger
import ktx.scene2d.Scene2DSkin
import kotlinx.coroutines.launch

internal const val PREF_NAME = "com.boardbeard.wordwash"

internal val LOG = Logger(WordWash::class.java.name)

/**
 * Casts the running listener, so it throws ClassCastException when the application listener is not
 * a WordWash.
 */
val Application.game: WordWash
    get() = applicationListener as WordWash

class WordWash(
    private val disableAudio: Boolean = false,
    private val logLevel: Int = LOG_NONE,
    val adService: AdService = EmptyAdService()
) : Game() {
    /**
     * Assigned in create(); reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var saveEngine: SaveEngine
    val context = Context()
    val preferences: Preferences by lazy { Gdx.app.getPreferences(PREF_NAME) }
    var gameLevel: Level = MissionLevel1()

    private val profiler by lazy {
        GLProfiler(Gdx.graphics).apply { enable() }
    }
    private val assetStorage = AssetStorage()
    /**
     * Resolved on first use, so the choice follows the constructor flag: NullAudioService when
     * audio is disabled, otherwise the asset-backed service.
     */
    val audioService: AudioService by lazy {
        if (disableAudio) NullAudioService else DefaultAudioService(assetStorage)
    }

    override fun create() {
        Gdx.app.logLevel = logLevel
        // Must run before KtxAsync.launch below, which needs the initialised coroutine dispatcher.
        KtxAsync.initiate()
        val uiSkin = Skin(Gdx.files.internal("uiskin.json"))
        Scene2DSkin.defaultSkin = uiSkin
        val player = Player()
        saveEngine = SaveEngine(preferences, player)

        KtxAsync.launch {
            // Both loads start before either is awaited, so the two atlases load concurrently.
            val uiAtlas = assetStorage.loadAsync(TextureAtlasAssets.UI)
            val gameObjectsAtlas =
                assetStorage.loadAsync(TextureAtlasAssets.GAME_OBJECTS)
            with(context) {
                bindSingleton<AssetStorage>(assetStorage)
                bindSingleton<SaveEngine>(saveEngine)
                bindSingleton<Skin>(createSkin(uiAtlas.await()))
                bindSingleton(ShaderPrograms())
                bindSingleton<Player>(player)
                // GameTextures.load runs only after the game-objects atlas has finished loading.
                gameObjectsAtlas.await()
                GameTextures.load()
            }
            // Runs after every binding above, so the loading screen starts with the context fully
            // populated.
            setScreen(LoadingScreen(assetStorage, this@WordWash, audioService))
        }
    }

    override fun render() {
        super.render()
        audioService.update()
        // Tab switches the display mode, F1 quits
        if (Gdx.input.isKeyJustPressed(Input.Keys.TAB)) {
            val displayMode = Gdx.graphics.displayMode
            // Both directions use the monitor's current display mode, so windowed mode gets the
            // full screen's width and height.
            if (Gdx.graphics.isFullscreen) Gdx.graphics.setWindowedMode(displayMode.width, displayMode.height)
            else Gdx.graphics.setFullscreenMode(displayMode)
        } else if (Gdx.input.isKeyPressed(Input.Keys.F1)) {
            Gdx.app.exit()
        }
    }

    override fun dispose() {
        // Lambda messages are built only when the log level allows debug output.
        LOG.debug { "Draw calls: ${profiler.drawCalls}" }
        LOG.debug { "Texture bindings: ${profiler.textureBindings}" }
        // KTX Context disposes its bound singletons that implement Disposable.
        context.dispose()
        super.dispose()
    }
}
