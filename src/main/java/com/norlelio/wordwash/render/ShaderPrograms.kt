/*
 * Caches one ShaderProgram per ShaderType, compiling it lazily from the enum's trimmed sources and
 * failing with the compile log if it does not compile. dispose frees every cached program and
 * empties the cache, so a later get compiles afresh.
 */
package com.norlelio.wordwash.render

import com.badlogic.gdx.graphics.glutils.ShaderProgram
import com.badlogic.gdx.utils.Disposable

/**
 * Compiles each shader type once, on first use; disposing frees them all.
 */
class ShaderPrograms : Disposable {

    private val programs = mutableMapOf<ShaderType, ShaderProgram>()

    operator fun get(type: ShaderType): ShaderProgram = programs.getOrPut(type) {
        ShaderProgram(type.vertexShader.trimIndent(), type.fragmentShader.trimIndent()).also {
            // A failing check throws out of getOrPut, so the broken program is never stored.
            check(it.isCompiled) { "Shader $type did not compile: ${it.log}" }
        }
    }

    override fun dispose() {
        programs.values.forEach { it.dispose() }
        programs.clear()
    }
}
