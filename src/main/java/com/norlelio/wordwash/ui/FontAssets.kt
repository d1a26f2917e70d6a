/*
 * Lists the game's bitmap fonts with their .fnt file paths; screens pass these entries to the
 * asset storage to fetch fonts.
 */
package com.norlelio.wordwash.ui

/**
 * All fonts for the game.
 */
enum class FontAssets(val filePath: String) {
    NewsGeek("fonts/Newsgeek.fnt"),
    KeaniaOneRegular("fonts/KeaniaOne-Regular.fnt"),
    KeaniaOneRegularBig("fonts/KeaniaOne-Regular-big.fnt"),
    Font04b30("fonts/04b-30.fnt"),
    Bevan("fonts/bevan.fnt");
}
