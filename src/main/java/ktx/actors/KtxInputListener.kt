/*
 * Gives every InputListener callback an empty body so that subclasses can override only the events
 * they need. The boolean callbacks return false, which marks each event as not handled.
 */
package ktx.actors

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener

open class KtxInputListener : InputListener() {
    /**
     * Returning false means libGDX will not send touchDragged or touchUp for that pointer to this
     * listener unless a subclass returns true here.
     */
    override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean = false
    override fun touchDragged(event: InputEvent, x: Float, y: Float, pointer: Int) {}
    override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {}
    override fun mouseMoved(event: InputEvent, x: Float, y: Float): Boolean = false
    override fun enter(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {}
    override fun exit(event: InputEvent, x: Float, y: Float, pointer: Int, toActor: Actor?) {}
    open fun scrolled(event: InputEvent, x: Float, y: Float, amount: Int): Boolean = false
    override fun keyDown(event: InputEvent, keycode: Int): Boolean = false
    override fun keyUp(event: InputEvent, keycode: Int): Boolean = false
    override fun keyTyped(event: InputEvent, character: Char): Boolean = false
}
