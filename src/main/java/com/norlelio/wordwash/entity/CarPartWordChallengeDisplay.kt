/*
 * Lays out a car part's challenge word above the part image in a table that fills its parent, and
 * keeps the label in step with the challenge text. Assigning the challenge's change listener
 * overwrites any earlier one, so only the latest display built for a part gets updates.
 */
package com.norlelio.wordwash.entity

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling

class CarPartWordChallengeDisplay(
    val carPart: CarPart,
    private var challengeWordLabel: Label,
    uiSkin: Skin = Skin(Gdx.files.internal("uiskin.json"))
) : Table(uiSkin) {
    init {
        carPart.setOrigin(Align.center)
        carPart.setAlign(Align.center)
        carPart.setScaling(Scaling.fit)
        // Length comes from the label's text as passed in, before the challenge text is set below;
        // a 10-character text at scale 1.0 gives 0.92.
        val fontScaleX = challengeWordLabel.fontScaleX -
                challengeWordLabel.text.length * 0.008f

        // Shrinks the existing font scale by 0.008 for each character of the label text.
        challengeWordLabel.setFontScale(fontScaleX)
        add(challengeWordLabel).padTop(16f).expand().row()
        add(carPart).size(42f, 42f).padBottom(10f)
        setFillParent(true)
        pack()
        carPart.challenge.challengeChangedListener = { newDisplay ->
            challengeWordLabel.setText(newDisplay)
        }
        // Fills the label with the current challenge text right away instead of waiting for a
        // change.
        challengeWordLabel.setText(carPart.challenge.display())
    }
}
