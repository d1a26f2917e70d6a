/*
 * Draws a car's texture and, while the car is immune to cars, a particle burst that follows it.
 * The effect is loaded and started once at construction, advanced in act only while the car is
 * immune, and drawn before the image so the car covers it.
 */
package com.norlelio.wordwash.ui.entity

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.norlelio.wordwash.entity.Car

class CarActor(private val car: Car) : Image(car.textureRegion) {

    private val burstEffect = ParticleEffect().apply {
        load(Gdx.files.internal("particle/car-burst.particle"), Gdx.files.internal("particle/images"))
        scaleEffect(0.25f)
        start()
    }

    /**
     * The effect's textures belong to this actor alone, so they are released with it.
     */
    override fun remove(): Boolean {
        burstEffect.dispose()
        return super.remove()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (car.isImmuneToCar()) {
            burstEffect.draw(batch)
        }
        super.draw(batch, parentAlpha)
    }

    override fun act(delta: Float) {
        if (car.isImmuneToCar()) {
            // Offsets are taken from the actor's bottom-left corner, so a 100×40 actor at (0,0)
            // places the burst at (25,16).
            burstEffect.setPosition(width / 4 + x, height / 2.5f + y)
            burstEffect.update(delta)
        }
        super.act(delta)
    }
}
