package com.norlelio.wordwash.ui

/**
 * Three constant names for image button styles, with no data attached.
 */
enum class ImageButtonStyles {
    ATTACK,
    JUMP,
    FIREBALL
}
