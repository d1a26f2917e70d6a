/*
 * Loads three nine-patch frames from a single texture atlas into a singleton holder. load must run
 * before anything reads ninepatch, because the lateinit property throws until loadNinePatches
 * assigns it.
 */
package com.norlelio.wordwash

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas

object GameTextures {
    lateinit var ninepatch: NinepatchTextures

    class NinepatchTextures {
        var tealBorderNinePatch: NinePatch? = null
        var orangeBorderNinePatch: NinePatch? = null
        var carDashboardNinePatch: NinePatch? = null
    }

    fun load() {
        loadNinePatches()
    }

    fun loadNinePatches() {
        ninepatch = NinepatchTextures()
        ninepatch.apply {

            val ninePatchBorderAtlas = TextureAtlas(Gdx.files.internal("ninepatch/ninepatch.atlas"))

            // createPatch returns null when the atlas has no region of that name, so each frame
            // field may still be null after loading.
            tealBorderNinePatch = ninePatchBorderAtlas.createPatch("teal_border_frame")
            orangeBorderNinePatch = ninePatchBorderAtlas.createPatch("orange_border_frame")
            carDashboardNinePatch = ninePatchBorderAtlas.createPatch("car_dashboard_border_frame")

        }
    }

}
