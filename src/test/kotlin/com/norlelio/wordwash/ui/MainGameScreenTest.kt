/*
 * Plays rounds of MainGameScreen inside the shared desktop game with real mouse drags. Each test
 * sets the screen on the game thread and pauses the bubble engine's own spawning. It then spawns
 * its own letter and car-part bubbles and waits until they stop growing before dragging. State is
 * read through onGame and private fields, and the last tests check the game-over screen's scoring
 * and saving.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.norlelio.bubbleengine.Bubble
import com.norlelio.bubbleengine.BubbleEngine
import com.norlelio.wordwash.DesktopGame
import com.norlelio.wordwash.DesktopGame.centre
import com.norlelio.wordwash.DesktopGame.drag
import com.norlelio.wordwash.DesktopGame.onGame
import com.norlelio.wordwash.DesktopGame.waitFor
import com.norlelio.wordwash.SaveEngine
import com.norlelio.wordwash.descendants
import com.norlelio.wordwash.entity.Car
import com.norlelio.wordwash.entity.CarPartType
import com.norlelio.wordwash.entity.Player
import com.norlelio.wordwash.field
import com.norlelio.wordwash.level.Level
import com.norlelio.wordwash.level.Match
import com.norlelio.wordwash.level.Phase
import com.norlelio.wordwash.level.missionmedium.Levels
import com.norlelio.wordwash.level.missionmedium.MissionLevel
import com.norlelio.wordwash.level.missionmedium.MissionLevel0
import com.norlelio.wordwash.level.missionmedium.MissionLevel1
import com.norlelio.wordwash.level.missionmedium.MissionLevel2
import com.norlelio.wordwash.ui.animation.IntTickerLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class MainGameScreenTest {
    private val game = DesktopGame.game
    private lateinit var screen: MainGameScreen
    private lateinit var engine: BubbleEngine

    @Before
    fun seenTutorial() {
        DesktopGame.passLoading()
        // Marks the welcome tutorial as seen before each test, so each round starts as it does for
        // a player who has already seen it.
        onGame { game.context.inject<Player>().tutorials.add(Player.TutorialType.Welcome) }
    }

    /**
     * Starts the round with the engine's own spawning paused, so that only the test's bubbles
     * float.
     */
    private fun play(level: Level) = onGame {
        screen = MainGameScreen(level, game).also { game.screen = it }
        // The engine is the first BubbleEngine among the stage's top-level actors.
        engine = screen.stage.actors.filterIsInstance<BubbleEngine>().first().apply { pause(true) }
    }

    private fun bubble(content: () -> Actor): Bubble {
        val bubble = onGame { engine.spawnBubble(content()) }
        // Waiting until no bubble is growing lets the drag meet the bubbles at their full size.
        waitFor { engine.children.none { it is Bubble && it.isGrowing } }
        return bubble
    }

    private fun letter(c: Char) = bubble { screen.charLabel(c) }

    private fun part(challenge: String) = bubble {
        // extraTime 5 is the time gain checked below, with a margin: the timer must gain more than
        // 4 seconds.
        screen.randomCarPart(FillInBlankChallenge(challengeText = challenge, match = Match(challenge, extraTime = 5f)), CarPartType.Engine)
    }

    /**
     * The first Label inside a bubble holds its letter or challenge text.
     */
    private fun shown(bubble: Bubble) = onGame { bubble.descendants().filterIsInstance<Label>().first().text.toString() }

    @Test
    fun `a letter dropped on a part completes a valid word and raises score, time and that part`() {
        play(MissionLevel0())
        val car: Car = screen.field("car")
        val timer: RoundTimer = screen.field("roundTimer")
        val e = letter('E')
        val he = part("H-")
        val before = onGame { timer.time }

        // Dragging E onto the H- part fills its blank.
        drag(centre(e), centre(he))

        assertEquals("HE", shown(he))
        // A valid word here raises the score to 1500, the same figure used in the won-round total
        // below.
        assertEquals(1500, onGame { screen.stage.root.descendants().filterIsInstance<IntTickerLabel>().first().value })
        assertTrue(onGame { timer.time } > before + 4f)
        // The word raises the engine part to level 2.
        assertEquals(2, car.engineStatus.current)
        // A used letter bubble leaves the stage.
        assertNull(e.stage)
    }

    @Test
    fun `a letter on a full part is refused and one dropped outside any bubble goes with its bubble`() {
        play(MissionLevel0())
        val x = letter('X')
        val full = part("HE")

        // HE has no blank, so the letter is refused and its bubble stays.
        drag(centre(x), centre(full))
        assertEquals("HE", shown(full))
        assertTrue(onGame { x.stage != null })

        val y = letter('Y')
        // (4, 300) lies near the window's left edge, away from any bubble, so the letter goes
        // together with its bubble.
        drag(centre(y), Vector2(4f, 300f))
        assertNull(y.stage)
    }

    @Test
    fun `bubbles meet by their scaled centres and one drifting off screen leaves through the group`() {
        play(MissionLevel0())
        val big = letter('A')
        val small = letter('B')
        assertFalse(onGame {
            big.setScale(1.5f)
            small.setScale(0.5f)
            // Places small's centre, its position plus its origin, 1.2 times the summed radii to
            // the right of big's centre at the same height.
            val apart = 1.2f * (big.radius + small.radius)
            small.setPosition(big.x + big.originX + apart - small.originX, big.y + big.originY - small.originY)
            big.collidesWith(small)
        })

        onGame {
            // Moves the big bubble far off the left side; the test then waits for it to lose its
            // parent.
            big.setPosition(-5000f, 0f)
            engine.spawnBubble(screen.charLabel('C'))
        }
        waitFor { big.parent == null }
    }

    @Test
    fun `the score ticker counts from the number it shows`() {
        val shown = onGame {
            val font = BitmapFont()
            // A ticker showing 5 and set to 0 counts down from 5, so after two 2-second steps it
            // shows 00000.
            val ticker = IntTickerLabel(5, Label.LabelStyle(font, Color.WHITE))
            ticker.value = 0
            ticker.act(2f)
            ticker.act(2f)
            // The font is disposed on the game thread, where it was made.
            font.dispose()
            ticker.text.toString()
        }
        assertEquals("00000", shown)
    }

    @Test
    fun `completing the last phase wins the round and saves its score`() {
        // A mission with one phase and one match, so completing that match completes the final
        // phase.
        play(object : MissionLevel() {
            override val type = Levels.Beginnings
            override val name = "One phase"
            override fun introText() = ""
            private val phases = arrayOf(Phase(arrayOf(Match("H-"))))
            override fun phases() = phases
        })

        val e = letter('E')
        val he = part("H-")
        drag(centre(e), centre(he))

        waitFor { game.screen is GameOverScreen }
        val over = game.screen as GameOverScreen
        assertTrue(over.roundWon)
        val saved = Player().also { SaveEngine(game.preferences, it) }.levelScores[Levels.Beginnings]!!.score
        // The saved score is 1500 for the word plus 300 for each whole second left on the timer.
        assertEquals(1500L + over.timeLeft.toInt() * 300, saved)
    }

    @Test
    fun `a won round adds 300 a whole second left and counts it up, a lost one saves nothing, a left one frees its background`() {
        val player: Player = onGame { game.context.inject() }
        // Won with 1200 points and 7.8 seconds left: 7 whole seconds add 2100, giving 3300.
        val won = onGame { GameOverScreen(game, true, MissionLevel1(), 1200f, 7.8f).also { game.screen = it } }

        assertEquals(3300L, player.levelScores[Levels.ScrubADub]!!.score)
        // The label counts up to the total over several frames.
        waitFor { won.field<Label>("scoreLabel").text.toString() == "3300" }
        // The background image's texture is kept so that its disposal can be checked after the
        // screen is left.
        val background = onGame { ((won.stage.actors.first() as Group).children.first() as Image).drawable as TextureRegionDrawable }

        // Setting a new screen leaves the won one; the lost round saves no score for
        // RoundTheWorld.
        onGame { game.screen = GameOverScreen(game, false, MissionLevel2(), 5000f, 10f) }
        assertNull(player.levelScores[Levels.RoundTheWorld])
        // A handle of 0 shows that the won screen's background texture was disposed.
        assertEquals(0, onGame { background.region.texture.textureObjectHandle })
    }
}
