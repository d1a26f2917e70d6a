package com.norlelio.wordwash.ui

/** A type of font. */
enum class FontType(val skinKey: String) {
    /**
     * Each skinKey is the name of the font entry in a skin.
     */
    DEFAULT("defaultFont"),
    LARGE("largeFont");
}
