/*
 * Shows a gas refill as a scene2d Image from a texture region.
 */
package com.norlelio.wordwash.entity.track

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image

class GasRefill(textureRegion: TextureRegion) : Image(textureRegion)
