/*
 * Builds one shared CarTextures bundle from textures already loaded in an AssetStorage plus images
 * read straight from internal files, and adds typed loadAsync/get pairs for the game's asset
 * enums. parse must run after GameObjectAssets.CarAtlas and TRAFFIC_BARREL have finished loading,
 * and before anything reads carTexture. Each loadAsync stores an asset under its normalized path
 * and class, and the matching get rebuilds that same Identifier, so an asset is found only if it
 * was loaded through the matching overload.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.norlelio.wordwash.entity.track.RaceTrackSegment
import com.norlelio.wordwash.entity.track.TrackType
import com.norlelio.wordwash.entity.track.segments.RaceTrackAssets
import com.norlelio.wordwash.level.generated.RaceTrackType
import kotlinx.coroutines.Deferred
import ktx.assets.async.AssetStorage
import ktx.assets.async.Identifier

class AssetManager {
    /**
     * Immutable bundle of track segment lists keyed by TrackType, hazard cover textures, vehicle
     * sprites and car-part icons.
     */
    class CarTextures(
        val raceTrackOverlay: Map<TrackType, List<RaceTrackSegment>>,
        val raceTrack: Map<TrackType, List<RaceTrackSegment>>,
        val raceTrackCovering: Map<RaceTrackType.RoadHazardType, Texture>,
        val car1: TextureRegion,
        val car2: TextureRegion,
        val car3: TextureRegion,
        val ambulance: TextureRegion,
        val wheel: TextureRegion,
        val steering: TextureRegion,
        val engine: TextureRegion,
        val sparkPlug: TextureRegion,
        val nos: TextureRegion,
        val gas: TextureRegion
    ) {
        /**
         * Built once per instance so randomCarTexture picks uniformly from these four sprites
         * without building a new list each call.
         */
        private val carTextures = listOf(
                car1,
                car2,
                car3,
                ambulance
        )

        fun randomCarTexture() = carTextures.random()
    }

    companion object {
        /**
         * Reading this before parse has run throws UninitializedPropertyAccessException; each
         * parse call replaces the previous bundle.
         */
        lateinit var carTexture: CarTextures

        fun parse(assetStorage: AssetStorage) {
            // Cuts the atlas texture into a grid of 24x16 pixel cells indexed [row][column]; the
            // lookups below need at least 5 rows and 4 columns, e.g. split[4][1] is the cell
            // starting at x=24, y=64.
            val split = TextureRegion.split(assetStorage.get(GameObjectAssets.CarAtlas), 24, 16)
            val overlayTexture = buildTexture("car/racetrack-overlay.png")
            // Both track sheets are cut into 140x46 segments.
            val segmentHeight = 46
            val segmentWidth = 140

            // All three keys map to Overlay, while the track sheet below gives each key its own
            // type.
            val overlay = parseTrackTexture(
                overlayTexture,
                segmentHeight,
                segmentWidth,
                mapOf(3 to TrackType.Overlay, 4 to TrackType.Overlay, 5 to TrackType.Overlay)
            )
            val track = parseTrackTexture(
                buildTexture("car/racetrack-mini.png"),
                segmentHeight,
                segmentWidth,
                mapOf(
                    0 to TrackType.Finish,
                    1 to TrackType.Partial,
                    8 to TrackType.WaterEdgeLeft,
                    9 to TrackType.Water,
                    10 to TrackType.WaterEdgeRight
                )
            )

            // Only TrafficBarrel has a covering, so looking up any other hazard type yields null.
            val covering = mapOf<RaceTrackType.RoadHazardType, Texture>(
                    RaceTrackType.RoadHazardType.TrafficBarrel to assetStorage.get(
                            GameObjectAssets.TRAFFIC_BARREL
                    )
            )

            val car1 = split[0][0]
            val car2 = split[0][1]
            // Column 2 of the first row is skipped.
            val car3 = split[0][3]
            val emergencyCar = split[4][1]
            val gas = buildTextureRegion("car/gas.png")
            val wheel = buildTextureRegion("car/wheel.png")
            val steering = buildTextureRegion("car/steering.png")
            val nos = buildTextureRegion("car/nos.png")
            val sparkPlug = buildTextureRegion("car/spark-plug.png")
            val engine = buildTextureRegion("car/engine.png")

            // Assigned only after every region is built, so a failure above leaves carTexture
            // unset rather than partly filled.
            carTexture = CarTextures(
                    overlay, track, covering,
                    car1, car2, car3, emergencyCar,
                    wheel, steering, engine, sparkPlug, nos, gas
            )
        }

        private fun parseTrackTexture(
            texture: Texture,
            segmentHeight: Int,
            segmentWidth: Int,
            trackTypeMap: Map<Int, TrackType>
        ) = RaceTrackAssets(texture, segmentHeight, segmentWidth, trackTypeMap).parse()

        /**
         * Loads a new mipmapped texture on each call and wraps all of it in one region; the
         * texture is created directly, not through assetStorage.
         */
        private fun buildTextureRegion(path: String): TextureRegion {
            val texture = Texture(Gdx.files.internal(path), true)
            // Nearest filtering at both scales copies whole texels rather than blending
            // neighbours.
            texture.setFilter(
                    Texture.TextureFilter.MipMapNearestNearest, Texture.TextureFilter.Nearest
            )
            return TextureRegion(texture)
        }

        private fun buildTexture(path: String) = Texture(Gdx.files.internal(path), true).apply {
            setFilter(
                Texture.TextureFilter.MipMapNearestNearest, Texture.TextureFilter.Nearest
            )
        }
    }
}

/**
 * The descriptor's key is the normalized path, but its file is resolved from the raw path, so
 * lookups must normalize the same way get below does.
 */
fun AssetStorage.loadAsync(asset: MusicAssets): Deferred<Music> =
    loadAsync(AssetDescriptor<Music>(
        asset.filePath.normalizePath(),
        Music::class.java).apply {
        this.file = fileResolver.resolve(asset.filePath)
    })

operator fun AssetStorage.get(asset: MusicAssets): Music =
    get(Identifier(asset.filePath.normalizePath(), Music::class.java))

fun AssetStorage.loadAsync(asset: SoundAssets): Deferred<Sound> =
    loadAsync(AssetDescriptor<Sound>(
        asset.filePath.normalizePath(),
        Sound::class.java).apply {
        this.file = fileResolver.resolve(asset.filePath)
    })

operator fun AssetStorage.get(asset: SoundAssets): Sound =
    get(Identifier(asset.filePath.normalizePath(), Sound::class.java))

/**
 * Unlike the other loaders, this passes the entry's textureParameter to the texture loader.
 */
fun AssetStorage.loadAsync(asset: GameObjectAssets): Deferred<Texture> =
    loadAsync(AssetDescriptor<Texture>(
        asset.filePath.normalizePath(),
        Texture::class.java,
        asset.textureParameter).apply {
        this.file = fileResolver.resolve(asset.filePath)
    })

operator fun AssetStorage.get(asset: GameObjectAssets): Texture =
    get(Identifier(asset.filePath.normalizePath(), Texture::class.java))

fun AssetStorage.loadAsync(asset: FontAssets): Deferred<BitmapFont> =
    loadAsync(AssetDescriptor<BitmapFont>(
        asset.filePath.normalizePath(),
        BitmapFont::class.java).apply {
        this.file = fileResolver.resolve(asset.filePath)
    })

operator fun AssetStorage.get(asset: FontAssets): BitmapFont =
    get(Identifier(asset.filePath.normalizePath(), BitmapFont::class.java))

fun AssetStorage.loadAsync(asset: TextureAtlasAssets): Deferred<TextureAtlas> =
    loadAsync(AssetDescriptor<TextureAtlas>(
        asset.filePath.normalizePath(),
        TextureAtlas::class.java).apply {
        this.file = fileResolver.resolve(asset.filePath)
    })

operator fun AssetStorage.get(asset: TextureAtlasAssets): TextureAtlas =
    get(Identifier(asset.filePath.normalizePath(), TextureAtlas::class.java))
