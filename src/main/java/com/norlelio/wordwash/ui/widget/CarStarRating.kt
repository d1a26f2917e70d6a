/*
 * Stack showing a level's rank as a row of car images over a rating background. The background is
 * added first, so it lies beneath the table of cars. The table holds one slot per rank below
 * THREE; earned slots are visible and the rest transparent, so cars keep the same positions for
 * every rank. When animated, earned cars start transparent and fade in one after another.
 */
package com.norlelio.wordwash.ui.widget

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Stack
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.Value
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import com.norlelio.wordwash.level.LevelRank
import com.norlelio.wordwash.ui.GameObjects
import com.norlelio.wordwash.ui.Images
import com.norlelio.wordwash.ui.TextureAtlasAssets
import com.norlelio.wordwash.ui.get
import ktx.assets.async.AssetStorage
import ktx.scene2d.Scene2DSkin

class CarStarRating(
        assets: AssetStorage,
        levelRank: LevelRank, animated: Boolean = false) : Stack() {

    /**
     * The atlas is fetched synchronously, so it must already be loaded in the AssetStorage.
     */
    private val atlas = assets.get(TextureAtlasAssets.GAME_OBJECTS)

    init {
        val background = Image(Scene2DSkin.defaultSkin.getDrawable(Images.CAR_RATING_BACKGROUND.imageName), Scaling.fit)
        add(background)
    }

    /**
     * Side padding is 4.5% of this stack's width, evaluated at layout, so it follows resizing.
     */
    private val carStarTable: Table = Table().padLeft(Value.percentWidth(.045f, this)).padRight(Value.percentWidth(.045f, this))

    init {
        carStarTable.setFillParent(true)
        // Cells expand and fill equally, and each keeps a bottom gap of 8% of the stack's height.
        carStarTable.defaults().align(Align.center).expand().fill().padBottom(Value.percentHeight(0.08f, this))
        // Earned ranks are shown as visible cars
        for (i in 0 until levelRank.ordinal) {
            carStarTable.add(Image(TextureRegion(atlas.findRegion(GameObjects.PLAYER_CAR_1.imageName))).apply {
                color = Color.LIME
                setScaling(Scaling.fit)
                if (animated) {
                    setAlign(Align.center)
                    color.a = 0.0f
                    // Car i waits 0.75·i seconds, so the third starts at 1.5 s and finishes fading
                    // in at 2.5 s.
                    addAction(Actions.sequence(Actions.delay(0.75f * i), Actions.parallel(Actions.fadeIn(1.0f), Actions.scaleTo(1.0f, 1.0f, 1.0f))))
                }
            })
        }
        // Missing ranks keep their slot but stay invisible
        for (i in levelRank.ordinal until LevelRank.THREE.ordinal) {
            carStarTable.add(Image(TextureRegion(atlas.findRegion(GameObjects.PLAYER_CAR_1.imageName))).apply {
                color = Color.LIME
                setScaling(Scaling.fit)
                color.a = 0.0f
            })
        }
        add(carStarTable)
    }

}
