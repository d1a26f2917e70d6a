/*
 * Shows an AI car as a scene2d Image from a texture region.
 */
package com.norlelio.wordwash.entity.car

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image

class AICar(textureRegion: TextureRegion) : Image(textureRegion)
