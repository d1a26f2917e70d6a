@file:JvmName("AssetManagerKt")

package com.norlelio.wordwash.ui

import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import kotlinx.coroutines.Deferred
import ktx.assets.async.AssetStorage
import ktx.assets.async.Identifier

/**
 * Each loadAsync and get pair must build the same normalized path and class, or get will not find
 * the loaded asset.
 */
fun AssetStorage.loadAsync(asset: MusicAssets): Deferred<Music> =
    loadAsync(AssetDescriptor<Music>(
        asset.filePath.normalizePath(),
        Music::class.java).apply {
        // Resolves the file through the storage's own resolver, so loaders read it the same way
        // the storage does.
        this.file = fileResolver.resolve(asset.filePath)
    })

/**
 * Only valid once the matching loadAsync has finished.
 */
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
 * Unlike the other loaders, this passes the asset's own textureParameter to the texture loader.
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
