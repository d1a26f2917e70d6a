/*
 * Pairs each texture's path with the TextureParameter used to load it. Entries that pass none get
 * a new default TextureParameter of their own.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.assets.loaders.TextureLoader

/**
 * Textures of the game objects, loaded by the loading screen.
 */
enum class GameObjectAssets(
    val filePath: String,
    val textureParameter: TextureLoader.TextureParameter = TextureLoader.TextureParameter()
) {
    BUBBLE_1("bubble/bubble1.png"),
    BUBBLE_3("bubble/bubble3.png"),
    WHALE("whale.png"),
    CarAtlas("car/cars.png"),
    TRAFFIC_BARREL("car/traffic-barrel.png")
}
