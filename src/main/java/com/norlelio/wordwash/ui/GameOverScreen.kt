/*
 * Shows the end of a round over a darkened city background, with the score, the seconds left and
 * two buttons that open the main menu or restart the same level. On a win, the constructor adds
 * the time bonus to the total at once, passes that total to the player together with the save
 * engine, and rates it with stars. A stage action then counts the seconds down and the score up on
 * screen. The overview table assigns the score and time labels that this action writes to.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.IntAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import com.norlelio.wordwash.SaveEngine
import com.norlelio.wordwash.WordWash
import com.norlelio.wordwash.entity.Player
import com.norlelio.wordwash.level.Level
import com.norlelio.wordwash.ui.widget.BubbleButton
import com.norlelio.wordwash.ui.widget.CarStarRating
import ktx.assets.async.AssetStorage
import ktx.scene2d.KTable
import ktx.scene2d.Scene2DSkin
import ktx.scene2d.label

class GameOverScreen(
    val game: WordWash,
    val roundWon: Boolean,
    val level: Level,
    val score: Float,
    val timeLeft: Float,
    val assets: AssetStorage = game.context.inject(),
    private val player: Player = game.context.inject(),
    private val saveEngine: SaveEngine = game.context.inject(),
    val skin: Skin = Scene2DSkin.defaultSkin) : StageScreen() {

    private lateinit var scoreLabel: Label
    private lateinit var timeLeftLabel: Label
    private lateinit var backgroundTexture: Texture

    /**
     * Starts as the score cut to a whole number; only a win adds the time bonus.
     */
    private var totalScore = score.toLong()

    init {
        val overviewTable = OverviewTable().apply {
            pad(30f)
        }

        if (roundWon) {
            // Example: a score of 1000 with 12.7 seconds left gives 1000 + 12 * 300 = 4600, so the
            // part second is dropped.
            totalScore += timeLeft.toInt() * scoreMultiplier
            // The action only changes the shown text, because totalScore is already final at this
            // point.
            stage.addAction(timeToScore())

            // The recorded total already includes the time bonus, and a lost round records
            // nothing.
            player.finishedLevel(level.type, totalScore, saveEngine)
            // The stars come from the same total that was just recorded.
            overviewTable.add(CarStarRating(assets, level.type.rank(totalScore), true))
                    .height(160f).width(400f).fill().expand()
                    .colspan(2)
        }

        stage.addActor(buildBackground())

        val centerX = stage.width / 2
        val centerY = stage.height / 2
        val container = Table().apply {
            add(overviewTable).row()
            add(MenuTable())
                .apply {
                    pad(10f)
                }
            pack()
            setPosition(centerX, centerY, Align.center)
        }

        stage.addActor(container)
        // Stage input is needed for the menu buttons to receive clicks.
        Gdx.input.inputProcessor = stage

        game.adService.showInterstitial()
    }

    private fun timeToScore(): Action =
            object : IntAction(timeLeft.toInt(), 0, 1.5f) {
                override fun update(percent: Float) {
                    super.update(percent)
                    // The shown score is the base plus the converted seconds times 300, so it
                    // reaches totalScore when the value hits zero, e.g. 1000 + (12 - 0) * 300 =
                    // 4600.
                    scoreLabel.setText((score.toInt() +
                            (timeLeft.toInt() - value) * scoreMultiplier).toString())
                    timeLeftLabel.setText(value.toString())
                }
            }

    /**
     * darkenAmount tints the red, green and blue channels, so 0.25 leaves a quarter of the
     * brightness.
     */
    private fun buildBackground(darkenAmount: Float = 0.25f): Group {

        // The second argument asks for mipmaps; this texture is disposed in hide.
        backgroundTexture = Texture(Gdx.files.internal("background/city1-close-background.png"), true)

        // Scaling.fill covers the whole stage, cropping whatever overflows.
        val background = Image(TextureRegionDrawable(TextureRegion(backgroundTexture)), Scaling.fill)
        background.setBounds(0f, 0f, stage.width, stage.height)
        background.setColor(darkenAmount, darkenAmount, darkenAmount, 1f)

        return Group().apply {
            addActor(background)
        }
    }

    /**
     * Every round builds a new game-over screen, so this one's background is released once it is
     * left.
     */
    override fun hide() {
        super.hide()
        backgroundTexture.dispose()
    }

    /**
     * Lays out a heading, two column titles and the score and time values, and assigns the labels
     * that timeToScore updates.
     */
    private inner class OverviewTable : Table(skin), KTable {
        init {
            background = Scene2DSkin.defaultSkin.getDrawable(Images.LEVEL_SELECT_BACKGROUND.imageName)

            // Each label below gets its own copy of this style, so changing one does not change
            // the others.
            val labelStyle = Label.LabelStyle().apply {
                font = assets[FontAssets.KeaniaOneRegular]
                fontColor = Color.CORAL
            }

            defaults().pad(4f, 25f, 4f, 25f)

            Label("SCORE", Label.LabelStyle(labelStyle)).apply {
                setOrigin(Align.center)
                setFontScale(1.5f)
            }

            scoreLabel = Label(score.toInt().toString(), Label.LabelStyle(labelStyle)).apply {
                setAlignment(Align.center)
                setFontScale(1.5f)
            }

            timeLeftLabel = Label(timeLeft.toInt().toString(), Label.LabelStyle(labelStyle)).apply {
                setAlignment(Align.center)
                setFontScale(1.5f)
            }

            // The heading spans both columns above the score and time columns.
            add(Label(if (roundWon) "Gnarly Yo! You Won!" else "Wa Wa, Try Again", Label.LabelStyle(labelStyle)).apply {
                setAlignment(Align.center)
                setFontScale(1.5f)
            }).colspan(2).row()

            label("SCORE") { cell ->
                setFontScale(1.5f)
                setAlignment(Align.center)
                cell.fillX().expand()
            }
            label("TIME LEFT") { cell ->
                setFontScale(1.5f)
                setAlignment(Align.center)
                cell.fillX().expand()
            }
            row()

            add(scoreLabel).fillX().expand()
            add(timeLeftLabel).fillX().expand()
            row()

            pack()
        }
    }

    /**
     * Places two bubble buttons side by side in one row, sharing one texture region and a cyan
     * style.
     */
    inner class MenuTable : Table(skin), KTable {
        init {
            val labelStyle = Label.LabelStyle().apply {
                font = assets[FontAssets.KeaniaOneRegular]
                fontColor = Color.CYAN
            }

            val buttonTexture = TextureRegion(assets[GameObjectAssets.BUBBLE_1])
            add(BubbleButton("Main\n Menu", buttonTexture, Label.LabelStyle(labelStyle),
                    object : ClickListener() {
                        override fun clicked(event: InputEvent, x: Float, y: Float) {
                            super.clicked(event, x, y)
                            // Swapping the screen hides this one, which releases its background.
                            game.screen = MainMenuScreen(game)
                        }
                    }, 2f)).pad(4f)

            add(BubbleButton("Retry", buttonTexture, Label.LabelStyle(labelStyle),
                    object : ClickListener() {
                        override fun clicked(event: InputEvent, x: Float, y: Float) {
                            super.clicked(event, x, y)
                            // Restarts the same level on a new game screen.
                            game.screen = MainGameScreen(level, game)
                        }
                    }, 2f)).pad(4f)
        }
    }

    companion object {
        /**
         * Points per whole second left, used both for the total and for the count-up.
         */
        private const val scoreMultiplier = 300L
    }
}
