/*
 * Base for screens that own a scene2d stage on a fixed-size fit viewport, hooking it into a shared
 * input multiplexer while shown and removing it when hidden. Rendering clears the screen each
 * frame, advances actors only while not paused, and always draws.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.viewport.FitViewport
import com.norlelio.wordwash.GameConstants

abstract class StageScreen( val stage: Stage = Stage( FitViewport( GameConstants.GAME_WIDTH, GameConstants.GAME_HEIGHT ) ) ) : ScreenAdapter() {
    var paused: Boolean = false

    override fun show() {
        // Adds to an existing multiplexer so other processors stay active; otherwise replaces the
        // processor.
        if ( Gdx.input.inputProcessor != null && Gdx.input.inputProcessor is InputMultiplexer) {
            (Gdx.input.inputProcessor as InputMultiplexer).addProcessor( stage )
        } else {
            Gdx.input.inputProcessor = InputMultiplexer( stage )
        }

        with( stage ) {
            // Fades the whole stage out quickly, then back in over half a second.
            addAction( Actions.sequence( Actions.fadeOut( 0.15f ), Actions.fadeIn( 0.5f ) ) )
        }

        super.show()
    }

    override fun render( delta: Float ) {
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT or GL20.GL_DEPTH_BUFFER_BIT )

        if ( !paused ) {
            stage.act( delta )
        }

        stage.draw()
    }

    override fun dispose() {
        super.dispose()
        stage.dispose()
    }

    override fun resize( width: Int, height: Int ) {
        stage.viewport.update( width, height, true )
    }

    override fun hide() {
        super.hide()
        if ( Gdx.input.inputProcessor is InputMultiplexer ) {
            (Gdx.input.inputProcessor as InputMultiplexer).removeProcessor( stage )
        }
    }
}
