/*
 * Shows the level picker: a darkened background, one numbered button with a star rating for each
 * level in Levels except Endless, a header under them, and an About button in the corner. Each
 * level's status comes from player.levelScores, defaulting to score 0 and rank ZERO. A level is
 * locked when the level placed before it has a score of 0 or less. Clicking an unlocked level
 * fades the stage out, stores the level on the game and opens GameIntroScreen. show() creates a
 * skin and a background texture that hide() disposes, and makes the stage the input processor.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import com.norlelio.wordwash.WordWash
import com.norlelio.wordwash.entity.LevelStatus
import com.norlelio.wordwash.entity.Player
import com.norlelio.wordwash.level.LevelRank
import com.norlelio.wordwash.level.missionmedium.Levels
import com.norlelio.wordwash.ui.widget.BubbleButton
import com.norlelio.wordwash.ui.widget.CarStarRating
import ktx.assets.async.AssetStorage
import ktx.scene2d.Scene2DSkin

/**
 * assets and player default to objects injected from game.context.
 */
class MainMenuScreen(val game: WordWash,
                     private val assets: AssetStorage = game.context.inject(),
                     private val player: Player = game.context.inject()) : StageScreen() {

    private lateinit var skin: Skin
    private lateinit var background: Texture

    override fun show() {
        super.show()
        stage.addActor(buildBackground())

        // The header and every level button take their own copy of this style through LabelStyle's
        // copy constructor.
        val headerLabelStyle = Label.LabelStyle(assets[FontAssets.KeaniaOneRegularBig], Color.CORAL)
        val headerLabel = Label("Choose a Level", Label.LabelStyle(headerLabelStyle))
        headerLabel.setOrigin(Align.center)

        val bubbleTextureRegion = TextureRegion(assets[GameObjectAssets.BUBBLE_1])
        skin = Skin(Gdx.files.internal("uiskin.json"))
        val levelsTable = Table(skin)
        levelsTable.defaults().pad(10f)

        // Status of the level placed just before, null until the first level is placed.
        var prevLevelStatus: LevelStatus? = null
        Levels.values().forEachIndexed { index, mission ->
            if (mission == Levels.Endless) {
                return@forEachIndexed
            }
            val levelStatus = player.levelScores[mission] ?: LevelStatus(0, LevelRank.ZERO)
            // The Level is built now and captured by the click listener below.
            val level = mission.create(levelStatus)
            val levelSelectGroup = Table().apply { pad(10f) }
            levelSelectGroup.background = Scene2DSkin.defaultSkin.getDrawable(Images.LEVEL_SELECT_BACKGROUND.imageName)

            // Locked only when the previous level's score, 0 if none is stored, is 0 or less. The
            // first level has no previous status, so it is never locked.
            val isLocked = prevLevelStatus?.let { it.score <= 0 } ?: false
            val textButton = BubbleButton((index + 1).toString(),
                    bubbleTextureRegion,
                    Label.LabelStyle(headerLabelStyle),
                    clickListener = object : ClickListener() {
                        override fun clicked(event: InputEvent, x: Float, y: Float) {
                            super.clicked(event, x, y)
                            // A locked button ignores clicks.
                            if (isLocked) { return }

                            // The stage fades out over one second, and only then is the level
                            // stored on the game and GameIntroScreen shown.
                            stage.addAction(
                                    Actions.sequence(
                                            Actions.fadeOut(1f),
                                            Actions.run {
                                                game.gameLevel = level
                                                Gdx.app.log("MainMenuScreen", "loading level ${game.gameLevel}")

                                                game.screen = GameIntroScreen(game.gameLevel, game)
                                            }
                                    )
                            )
                        }
                    },
                    bubbleScale = 0.85f,
                    isLocked = isLocked
            )
            val star1 = CarStarRating(assets, levelStatus.rank)
            with(levelSelectGroup) {
                // Each level cell holds its number button above its car star rating.
                add(textButton).padTop(10f).row()
                add(star1).pad(10f).width(160f).row()
                pack()
            }
            levelsTable.add(levelSelectGroup)
            // Keeps this level's status, score 0 if none is stored, for the next level's lock check.
            prevLevelStatus = levelStatus
        }
        with(levelsTable) {
            // row() puts the header on a new row under the level cells, spanning three columns;
            // pack() gives the table the size that centring on the stage relies on.
            row()
            add(headerLabel).colspan(3)
            pack()
            setPosition(this@MainMenuScreen.stage.width / 2f, this@MainMenuScreen.stage.height / 2f, (Align.center))
        }

        stage.addActor(levelsTable)

        // Footer about Button
        val aboutTable = buildAboutTable()
        aboutTable.setPosition(0f, 0f, Align.topLeft)
        aboutTable.pack()
        stage.addActor(aboutTable)


        // The stage becomes the only input processor, replacing any earlier one.
        Gdx.input.inputProcessor = stage
    }

    /**
     * show() loads a new skin and background each time, so the ones of this visit are released
     * here.
     */
    override fun hide() {
        super.hide()
        skin.dispose()
        background.dispose()
    }

    private fun buildAboutTable(): Table {
        val labelStyle = Label.LabelStyle()
        labelStyle.font = assets[FontAssets.KeaniaOneRegularBig]
        labelStyle.fontColor = Color.CYAN
        val table = Table().apply { defaults().pad(4f) }

        val bubbleTextureRegion = TextureRegion(assets[GameObjectAssets.BUBBLE_1])

        val aboutButton = BubbleButton("About",
                bubbleTextureRegion,
                Label.LabelStyle(labelStyle),
                clickListener = object : ClickListener() {
                    override fun clicked(event: InputEvent?, x: Float, y: Float) {
                        super.clicked(event, x, y)
                        // The credits screen's second argument is injected from game.context.
                        game.screen = GameCreditsScreen(game, game.context.inject())
                    }
                },
                bubbleScale = 0.35f
        )

        table.add(aboutButton).padBottom(40f).padLeft(20f)
        return table
    }

    // generate a graphical background from the background image, darkened by the given amount
    private fun buildBackground(alpha: Float = 0.25f): Group {
        background = Texture(Gdx.files.internal("background/city1-close-background.png"), true)

        // Scaling.fill stretches the image over the whole stage, and tinting each colour channel
        // by alpha darkens it: the default 0.25 keeps a quarter of the brightness while opacity
        // stays 1.
        val image = Image(TextureRegionDrawable(TextureRegion(background)), Scaling.fill)
        image.setBounds(0f, 0f, stage.width, stage.height)
        image.setColor(alpha, alpha, alpha, 1f)

        val backgroundGroup = Group()
        backgroundGroup.addActor(image)
        return backgroundGroup
    }
}
