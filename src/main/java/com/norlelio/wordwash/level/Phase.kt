/*
 * Groups a round's matches with the letters it offers, none by default.
 */
package com.norlelio.wordwash.level

class Phase(
    val matches: Array<Match>,
    val letters: Array<Char> = arrayOf(),
)
