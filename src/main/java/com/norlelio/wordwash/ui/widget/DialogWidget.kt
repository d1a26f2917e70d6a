/*
 * Shows paged text in a speech-bubble table: a wrapping label inside a fixed-size scroll pane,
 * with a blinking arrow label below it. showDialog resets the page list to a single page, centres
 * the widget horizontally on its stage, fades it in after a delay and starts an endless small bob.
 * addPage then appends more pages, so it must be called after showDialog, which clears them. Each
 * click moves to the next page and applies that page's optional action and background. A click on
 * the last page fades the widget out and shifts it away. showDialog reads stage, so the widget
 * must already be on one.
 */
package com.norlelio.wordwash.ui.widget

import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.delay
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut
import com.badlogic.gdx.scenes.scene2d.actions.Actions.forever
import com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array
import com.norlelio.wordwash.ui.Images

import ktx.actors.plus
import ktx.actors.plusAssign
import ktx.scene2d.Scene2DSkin

class DialogWidget(skin: Skin = Scene2DSkin.defaultSkin, width: Float = 350f, height: Float = 150f) : Table(skin) {

    private val textLabel = Label("", skin).also {
        it.setWrap(true)
        it.setAlignment(Align.topLeft)
    }

    private val scrollPane = ScrollPane(textLabel, skin).apply {
        setWidth(width)
        setHeight(height)
        setScrollbarsVisible(true)
        setFadeScrollBars(false)
        setVariableSizeKnobs(false)
    }

    /**
     * Pulses between shown and hidden every two seconds through the forever action added in init.
     */
    private val nextLabel = Label(" [#3fffb3]>>>>>>[] ", skin)

    private var currentPageIdx = 0
    private val pages = Array<Page>(8)

    init {
        setBackground(skin.getDrawable(Images.QUOTE_BUBBLE.imageName))
        add(scrollPane).fill().size(width, height).pad(5f).row()
        add(nextLabel).bottom()
        nextLabel += forever(sequence(fadeIn(1f), fadeOut(1f)))
        // Clicking advances to the next page, or hides the dialog after the last one
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                if (currentPageIdx + 1 < pages.size) {

                    // Pre-increment picks the next page: with three pages, clicks at index 0 and 1
                    // show pages 1 and 2, and at index 2 the check 3 < 3 fails, so the dialog
                    // hides.
                    pages[++currentPageIdx].also { page ->
                        setPage(page.pageText)
                        page.actionOnPage?.also { addAction(it) }
                        page.background?.also { setBackground(it) }
                    }
                    pack()
                } else {
                    hideDialog()
                }
            }
        })
        pack()
        // Starts fully transparent until showDialog fades it in.
        color.a = 0f
        setTransform(false)
    }


    private fun setPage(page: String) {
        textLabel.setText("[WHITE]$page[]")
    }


    /**
     * @param firstPage The text to display
     */
    fun showDialog(firstPage: String, popupDelay: Float = 0f, initialFadeInTime: Float = 0.33f): DialogWidget {
        currentPageIdx = 0
        pages.run {
            clear()
            add(Page(firstPage))
        }
        color.a = 0f
        setBackground(skin.getDrawable(Images.QUOTE_BUBBLE.imageName))
        // Centred horizontally and a quarter of the free height up, so a 360x160 widget on an
        // 800x600 stage sits at (220, 110).
        setPosition((stage.width - width) / 2f, (stage.height - height) / 4f)
        // Drops any earlier bob or hide actions so that repeated calls do not stack them.
        clearActions()
        this += delay(popupDelay) + fadeIn(initialFadeInTime)
        addAction(forever(sequence(
                moveBy(0f, 3f, initialFadeInTime),
                moveBy(0f, -3f, initialFadeInTime))))
        setPage(firstPage)
        return this
    }

    fun hideDialog(fadeTime: Float = 0.33f) {
        clearActions()
        // The fade finishes first, and then the widget jumps 2000 units to the left.
        this += fadeOut(fadeTime) + Actions.moveBy(-2000f, 0f)
    }

    fun addPage(page: String, actionOnPage: Action? = null, background: Drawable? = null): DialogWidget {
        pages.add(Page(page, actionOnPage, background))
        return this
    }

    internal class Page(
            val pageText: String,
            val actionOnPage: Action? = null,
            val background: Drawable? = null)
}
