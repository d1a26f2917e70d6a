/*
 * Saves through a SaveEngine bound to real LWJGL3 preferences kept in a temp file. It then builds
 * a fresh Player and SaveEngine over the same file to check what a restart restores.
 */
package com.norlelio.wordwash

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences
import com.badlogic.gdx.files.FileHandle
import com.norlelio.wordwash.entity.LevelStatus
import com.norlelio.wordwash.entity.Player
import com.norlelio.wordwash.level.LevelRank
import com.norlelio.wordwash.level.missionmedium.Levels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.nio.file.Files

class SaveEngineTest {

    /**
     * A new folder for each test instance, so no earlier save leaks in; each preferences() call
     * reads that file anew.
     */
    private val file = File(Files.createTempDirectory("prefs").toFile(), PREF_NAME)

    private fun preferences() = Lwjgl3Preferences(FileHandle(file))

    @Test
    fun `a finished level keeps its best score, and a new start restores scores and tutorials`() {
        val player = Player()
        val saveEngine = SaveEngine(preferences(), player)
        player.tutorials.add(Player.TutorialType.Welcome)

        player.finishedLevel(Levels.ScrubADub, 9000, saveEngine)
        // The lower score of 4000 does not replace the stored 9000.
        player.finishedLevel(Levels.ScrubADub, 4000, saveEngine)
        assertEquals(LevelStatus(9000, LevelRank.ONE), player.levelScores[Levels.ScrubADub])

        val restored = Player()
        // Constructing the engine is what loads the saved data into the player.
        SaveEngine(preferences(), restored)
        assertEquals(LevelStatus(9000, LevelRank.ONE), restored.levelScores[Levels.ScrubADub])
        // A level that was never finished is restored as score 0 and rank ZERO rather than left
        // missing.
        assertEquals(LevelStatus(0, LevelRank.ZERO), restored.levelScores[Levels.Beginnings])
        assertTrue(Player.TutorialType.Welcome in restored.tutorials)
    }
}
