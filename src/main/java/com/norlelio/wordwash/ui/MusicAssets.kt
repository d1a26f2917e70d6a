/*
 * Music tracks by file path, each with a volume scale that is 0.15 unless given, as with RUTH's
 * 0.3.
 */
package com.norlelio.wordwash.ui

enum class MusicAssets(val filePath: String, val volumeScale: Float = 0.15f) {
    SKA_WEEK_WEEK("music/ska-week-week.mp3"),
    M_RETURN("music/m-return.mp3"),
    SPACE_IDEA("music/space_idea.mp3"),
    RUTH("music/ruth.mp3", 0.3f)
}
