/*
 * Maps each texture atlas to its file path for loading.
 */
package com.norlelio.wordwash.ui

enum class TextureAtlasAssets( val filePath: String ) {
    UI( "ui/UI.atlas" ),
    GAME_OBJECTS( "GameObjects.atlas" )
}
