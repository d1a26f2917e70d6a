/*
 * Fixed values shared across the game: a 1280 by 720 world size, a replacement character and
 * RGBA8888 colors.
 */
package com.norlelio.wordwash

import com.badlogic.gdx.graphics.Color

object GameConstants {

    const val GAME_WIDTH = 1280f
    const val GAME_HEIGHT = 720f

    const val CHAR_REPLACEMENT = '-'

    val CAR_YELLOW = Color(0xFFC107FF.toInt())
    val CAR_MIDORI = Color(0x81C784FF.toInt())
    val MAROON = Color(0xC0004CFF.toInt())
}
