package com.norlelio.wordwash.ui

/**
 * Maps each image to the name used to look it up; for example, the game-over overview table
 * fetches LEVEL_SELECT_BACKGROUND from the skin by this name.
 */
enum class Images(val imageName: String) {
    DIALOG_TITLE("dialog_title"),
    CAR_RATING_BACKGROUND("car_rating_background"),
    QUOTE_BUBBLE("quotebubble"),
    QUOTE_BUBBLE_REVERSE("quotebubblereverse"),
    VSCROLL("scroll_vertical"),
    SCROLL_KNOB("scroll_knob"),
    LOCK("lock"),
    LEVEL_SELECT_BACKGROUND("level_select_background"),
    BUBBLE_BACKGROUND("bubble_background")
}
