/*
 * Plays the intro for a level before the race begins: it starts looping music, animates a
 * horizontally flipped whale, slowly reveals the level's intro text and pulses a prompt label. A
 * tap anywhere on the stage replaces this screen with the main game screen for the same level.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.norlelio.wordwash.WordWash
import com.norlelio.wordwash.level.Level
import com.norlelio.wordwash.ui.animation.SlowRevealLabel
import ktx.actors.centerPosition
import ktx.actors.plusAssign
import ktx.assets.async.AssetStorage

/**
 * Intro screen shown before a level begins.
 */
class GameIntroScreen(
    private val level: Level,
    private val wordWash: WordWash,
    private val assets: AssetStorage = wordWash.context.inject()
) : StageScreen() {

    override fun show() {
        super.show()
        wordWash.audioService.play(MusicAssets.SPACE_IDEA, loop = true)

        // Flips the region on the x axis only, so the whale faces the other way.
        val whaleRegion = TextureRegion(assets[GameObjectAssets.WHALE]).apply {
            flip(true, false)
        }
        val whale = Image(whaleRegion)

        val hintFont = Label.LabelStyle().apply {
            font = assets[FontAssets.NewsGeek]
            fontColor = Color.WHITE
        }
        val hintText = SlowRevealLabel(level.introText(), hintFont).apply {
            setFontScale(1.25f)
            setPosition(200f, 500f)
        }
        // The steps run one after another for 0.4 + 1.3 + 0.8 + 1.7 = 4.2 seconds, with a net move
        // of (400, -200) and a net rotation of -20 degrees.
        whale.addAction(
            Actions.sequence(
                Actions.rotateBy(10f, 0.4f),
                Actions.moveBy(300f, 300f, 1.3f, Interpolation.slowFast),
                Actions.rotateBy(-30f, 0.8f),
                Actions.moveBy(100f, -500f, 1.7f, Interpolation.linear)
            )
        )

        val tapToPlayLabel = Label("Tap Anywhere to Race".uppercase(), hintFont).apply {
            // Loops forever with a 1.75-second cycle: 1.25 seconds fading in, then 0.5 seconds
            // fading out.
            this += Actions.forever(Actions.sequence(Actions.fadeIn(1.25f), Actions.fadeOut(0.5f)))
        }

        stage.addActor(whale)
        stage.addActor(hintText)
        stage.addActor(tapToPlayLabel)
        // Centring comes after the label is added, because centerPosition uses the stage's size by
        // default.
        tapToPlayLabel.centerPosition()

        // Each tap builds a new MainGameScreen for the level shown in this intro.
        stage.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                wordWash.screen = MainGameScreen(level, wordWash)
            }
        })
    }
}
