package com.norlelio.wordwash.ui

/**
 * Declares the names of the drawable images.
 */
enum class GameObjects(val imageName: String) {
    /**
     * imageName is the name used to look up this drawable image.
     */
    PLAYER_CAR_1("player-car-1")
}
