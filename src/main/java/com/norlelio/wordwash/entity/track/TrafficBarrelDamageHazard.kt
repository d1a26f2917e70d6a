/*
 * A scene2d Image showing the given texture region, with no added behaviour.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image

class TrafficBarrelDamageHazard(
    textureRegion: TextureRegion
) : Image(textureRegion)
