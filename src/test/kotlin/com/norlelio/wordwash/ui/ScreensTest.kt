/*
 * Drives the menu, credits and intro screens end to end. Each test sets game.screen or the
 * Player's levelScores inside onGame, collects widgets from the current stage with descendants(),
 * clicks screen points and then checks which screen is current. loaded() runs
 * DesktopGame.passLoading() before every test, so each starts past loading. mainMenu() installs a
 * fresh MainMenuScreen and waits until every button has grown to its bubbleScale, so that centre()
 * and click() act on buttons at their final size.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.norlelio.wordwash.DesktopGame
import com.norlelio.wordwash.DesktopGame.click
import com.norlelio.wordwash.DesktopGame.centre
import com.norlelio.wordwash.DesktopGame.onGame
import com.norlelio.wordwash.DesktopGame.waitFor
import com.norlelio.wordwash.descendants
import com.norlelio.wordwash.entity.LevelStatus
import com.norlelio.wordwash.entity.Player
import com.norlelio.wordwash.level.LevelRank
import com.norlelio.wordwash.level.missionmedium.Levels
import com.norlelio.wordwash.level.missionmedium.MissionLevel0
import com.norlelio.wordwash.ui.animation.SlowRevealLabel
import com.norlelio.wordwash.ui.widget.BubbleButton
import com.norlelio.wordwash.ui.widget.CarStarRating
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class ScreensTest {
    private val game = DesktopGame.game

    @Before
    fun loaded() = DesktopGame.passLoading()

    /**
     * The main menu's bubble buttons, once they have grown.
     */
    private fun mainMenu(): List<BubbleButton> {
        val buttons = onGame {
            game.screen = MainMenuScreen(game)
            DesktopGame.screen.stage.root.descendants().filterIsInstance<BubbleButton>()
        }
        waitFor { buttons.all { it.actor.scaleX == it.bubbleScale } }
        return buttons
    }

    @Test
    fun `a level after one scored 0 or not played is locked and ignores clicks, while an unlocked one opens its intro`() {
        // An empty map means no level was played, so the second button must show no Label, the
        // sign of a locked level in these checks.
        onGame { game.context.inject<Player>().levelScores = mapOf() }
        val (_, unplayed) = mainMenu()
        assertTrue(onGame { unplayed.descendants().none { it is Label } })

        onGame {
            game.context.inject<Player>().levelScores = mapOf(
                Levels.Beginnings to LevelStatus(25000, LevelRank.THREE),
                Levels.ScrubADub to LevelStatus(0, LevelRank.ZERO)
            )
        }
        val (first, second, third) = mainMenu()
        val ratings = onGame { DesktopGame.screen.stage.root.descendants().filterIsInstance<CarStarRating>() }
        // Counts LIME images per rating in tree order: Beginnings at rank THREE gives 3, ScrubADub
        // at rank ZERO gives 0, and the unplayed third gives 0.
        assertEquals(listOf(3, 0, 0), onGame { ratings.map { rating -> rating.descendants().count { it is Image && it.color == Color.LIME } } })
        // The second level opens because the first has a score, but the third stays locked because
        // the second scored 0.
        assertTrue(onGame { third.descendants().none { it is Label } && second.descendants().any { it is Label } })

        // A locked button gives no change to wait for, so the test sleeps 1.5 s and then requires
        // the menu to still be showing.
        click(centre(third.actor))
        Thread.sleep(1500)
        assertTrue(onGame { game.screen is MainMenuScreen })

        click(centre(first.actor))
        waitFor { game.screen is GameIntroScreen }
        assertTrue(game.gameLevel is MissionLevel0)
    }

    @Test
    fun `About opens the credits and a click anywhere returns to the main menu`() {
        // Relies on About being the last BubbleButton in the stage's tree order.
        val about = mainMenu().last()

        click(centre(about.actor))
        waitFor { game.screen is GameCreditsScreen }
        assertTrue(onGame { DesktopGame.screen.stage.root.descendants().any { it is Label && it.text.startsWith("Creator") } })

        click(Vector2(640f, 360f))
        waitFor { game.screen is MainMenuScreen }
    }

    @Test
    fun `the intro reveals its text letter by letter and a tap starts the race`() {
        val level = MissionLevel0()
        onGame { game.screen = GameIntroScreen(level, game) }
        val text = onGame { DesktopGame.screen.stage.actors.filterIsInstance<SlowRevealLabel>().first() }

        waitFor { text.text.isNotEmpty() }
        // Once the first letter shows, the text must still be one letter long 400 ms later, then
        // grow to the first two letters of introText(), proving letters appear one at a time and
        // in order.
        Thread.sleep(400)
        assertEquals(1, onGame { text.text.length })
        waitFor { text.text.toString() == level.introText().take(2) }

        click(Vector2(640f, 200f))
        waitFor { game.screen is MainGameScreen }
    }
}
