/*
 * Builds the UI skin from a texture atlas, registering two bitmap fonts, three label styles and a
 * scroll pane style, then makes it the ktx default skin. Fonts are added first because each label
 * style looks its font up by key.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import ktx.scene2d.Scene2DSkin

fun Skin.get( image: Images ) : Drawable = getDrawable(image.imageName)

fun createSkin( atlas: TextureAtlas ): Skin {
    val skin = Skin( atlas )

    fun getBitmapFont( fntName: String ): BitmapFont {
        // The .fnt file and its glyph page atlas region share fntName, e.g. fonts/font24.fnt with
        // region font24.
        val font = BitmapFont( Gdx.files.internal( "fonts/$fntName.fnt" ),
                               atlas.findRegion( fntName ) )
        font.data.markupEnabled = true
        return font
    }

    with( skin ) {
        add( FontType.DEFAULT.skinKey, getBitmapFont( "font24" ) )
        add( FontType.LARGE.skinKey, getBitmapFont( "font32" ) )

        add( "default", Label.LabelStyle().apply {
            font = skin.getFont( FontType.DEFAULT.skinKey )
        } )

        add( LabelStyles.LARGE.name, Label.LabelStyle().apply {
            font = skin.getFont( FontType.LARGE.skinKey )
        } )

        add( LabelStyles.MAP_INFO.name, Label.LabelStyle().apply {
            font = skin.getFont( FontType.LARGE.skinKey )
            background = skin.get(Images.DIALOG_TITLE)
        } )

        // Reusing "default" does not clash with the label style, since the skin keeps resources
        // per type.
        add( "default", ScrollPane.ScrollPaneStyle().apply {
            vScrollKnob = skin.get( Images.SCROLL_KNOB )
            vScroll = skin.get( Images.VSCROLL )
        } )
    }

    Scene2DSkin.defaultSkin = skin
    return Scene2DSkin.defaultSkin
}
