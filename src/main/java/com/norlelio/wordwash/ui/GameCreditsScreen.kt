/*
 * Shows a scrollable credits page over a darkened background and goes back to the main menu on any
 * tap. Each show() builds the background texture, a full-width table holding a title, a scroll
 * pane of credit labels and an exit hint, and a stage-wide click listener. The texture is kept in
 * a field so hide() can release it. Because show() loads a fresh texture each time, show() and
 * hide() are expected to alternate, and hide() must not run before the first show().
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import com.norlelio.wordwash.WordWash
import ktx.assets.async.AssetStorage

class GameCreditsScreen(
    private val wordWash: WordWash,
    private val assets: AssetStorage
) : StageScreen() {

    /**
     * Each entry becomes one label in the scroll pane; the embedded newlines make a single entry
     * span several lines.
     */
    private val credits = arrayListOf(
        "Creator: Sam Porter",
        "Newsgeek font is released under the CC-BY License\n" +
                "Dana Fields\n" +
                "https://creativecommons.org/licenses/by/4.0/ ",
        "cochesOGArtb.png is released under the CC-BY License\n" +
                "spriteuser1\n" +
                "https://creativecommons.org/licenses/by/3.0/",
        "Keania One font is released under the Open Font License\n" +
                "Robin Hale \n" +
                "https://scripts.sil.org/cms/scripts/page.php?site_id=nrsi&id=OFL ",
        "Music tracks are released under the CC-BY License\n" +
                "Casey Moore - Tunesmith' - music.example   \n" +
                "https://creativecommons.org/licenses/by/3.0/ "
    )

    /**
     * Set by buildBackground() during show() and disposed in hide(); reading it before show()
     * would throw because it is lateinit.
     */
    private lateinit var backgroundTexture: Texture

    override fun show() {
        super.show()
        stage.addActor(buildBackground())

        // Make tables
        val screenTable = Table() // stretches across screen
        val contentTable = Table() // contents wrap width, points text to scrollpane

        // Make scrollpane
        val scrollPane = ScrollPane(contentTable)
        // Left-aligns every cell later added to the content table, so the credit blocks line up on
        // their left edge.
        contentTable.defaults().align(Align.left)

        // Make fonts
        val hintFont = Label.LabelStyle().apply {
            font = assets[FontAssets.NewsGeek]
            fontColor = Color.WHITE
        }

        // Title
        screenTable.add(Label("About".uppercase(), hintFont).apply {
            setOrigin(Align.center)
        }).pad(20f).row()

        // Scroll panel
        screenTable.add(scrollPane)
            .width(stage.width)
            .height(stage.height - 140)
        screenTable.row()

        // Main content
        credits.forEach {
            // The 32-pixel top padding separates consecutive credit entries inside the scroll
            // pane.
            contentTable.add(Label(it, hintFont)).padTop(32f).row()
        }

        // Exit button
        screenTable.add(Label("Tap to Exit".uppercase(), hintFont).apply {
            setOrigin(Align.center)
        }).pad(20f).row()

        // Game events
        stage.addActor(screenTable)
        // The listener is on the stage itself, so a tap anywhere, including on the scroll pane,
        // swaps in a new main menu screen.
        stage.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                wordWash.screen = MainMenuScreen(wordWash)
            }
        })
        // Packing after all rows are added sizes the table to its preferred size; the scroll pane
        // is 140 pixels shorter than the stage to leave room for the title and exit rows.
        screenTable.pack()
    }

    /**
     * show() builds a new background each time, so the one built for this visit is released here.
     */
    override fun hide() {
        super.hide()
        backgroundTexture.dispose()
    }

    private fun buildBackground(darkenAmount: Float = 0.25f): Group {
        // The true argument asks the texture to generate mipmaps.
        backgroundTexture = Texture(Gdx.files.internal("background/city1-close-background.png"), true)
        return Group().apply {
            addActor(Image(TextureRegionDrawable(TextureRegion(backgroundTexture)), Scaling.fill).apply {
                setBounds(0f, 0f, this@GameCreditsScreen.stage.width, this@GameCreditsScreen.stage.height)
                // Sets the image tint so each colour channel is multiplied by darkenAmount; at the
                // default 0.25 the picture shows at a quarter of its brightness, fully opaque.
                color = color.apply {
                    r = darkenAmount
                    g = darkenAmount
                    b = darkenAmount
                    a = 1f
                }
            })
        }
    }
}
