package com.norlelio.wordwash.ui

/**
 * Two constant names for label styles, with no data attached.
 */
enum class LabelStyles {
    MAP_INFO,
    LARGE
}
