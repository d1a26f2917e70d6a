/*
 * Lets a player drag items out of a container of type G and drop them onto a Bubble. On drag
 * start, the MoveableItem children of the nearest G around the touched actor move into a floating
 * group on the stage. Each drag step fans them out around the pointer, scaled, bouncing and
 * tilted. On drag stop they go into the Bubble under the pointer, or else they are removed along
 * with the listener's own actor. The notifier is told when a drag starts and when each item is
 * placed.
 */
package com.norlelio.bubbleengine

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.DragListener
import com.badlogic.gdx.utils.Align

/**
 * dragAll decides whether every MoveableItem in the container is lifted or only the last one in
 * child order.
 */
class ItemDragListener<G : Group> @JvmOverloads constructor(private val iDragNotifier: IDragNotifier<G>,
                                  private val clazz: Class<G>,
                                  private val dragAll: Boolean = true) : DragListener() {

    /**
     * Holds the lifted items between dragStart and dragStop; it stays on the stage after a drop
     * and is cleared and re-added at the next start.
     */
    private val currentDragged = Group()
    private var intendedTarget: G? = null
    private var originalX: Float = 0f
    private var originalY: Float = 0f
    /**
     * Pointer x from the previous drag step, in the listener actor's local coordinates; its change
     * per step sets the items' tilt, and dragStart seeds it with the last child's x.
     */
    private var latestX: Float = 0f
    private var latestY: Float = 0f

    interface MoveableItem //Tagging items with this will allow them to be considered by the dragListener

    interface IDragNotifier<in G> {
        /**
         * Called by the [ItemDragListener] when dragging of items out of [from] begins
         */
        fun dragStart(from: G)

        /**
         * Called by the [ItemDragListener] when an item is finished being dragged at a target [Bubble]
         *
         * Note:  the [draggedItem] has already been added to the [bubbleTarget].  It is then up to
         * the consumer to do things like apply any relevant logic
         */
        fun onItemToBubble(draggedItem: Actor, bubbleTarget: Bubble)
    }

    override fun dragStart(event: InputEvent, x: Float, y: Float, pointer: Int) {
        super.dragStart(event, x, y, pointer)
        val listenerActor = event.listenerActor
        val actor = event.target
        currentDragged.clear()
        listenerActor.stage.addActor(currentDragged)
        // Nearest actor of type clazz, starting from the touched actor itself and walking up
        // through its parents.
        intendedTarget = findAscendant(clazz, actor) as G
        if (intendedTarget!!.hasChildren()) {
            // peek gives the last child, which is the one drawn on top.
            originalX = intendedTarget!!.children.peek().x
            originalY = intendedTarget!!.children.peek().y
            Gdx.app.log("intendedTarget", intendedTarget.toString())
            val items = intendedTarget
            if (items is Group) {
                val children = items.children
                // begin returns a snapshot, so moving actors out of children inside the loop does
                // not shift the array being read; the matching end call must follow.
                val actorChildren = children.begin()
                // walk the snapshot from the last child backwards, since moving actors changes the children
                for (i in actorChildren.indices.reversed()) {
                    val draggable: Actor? = actorChildren[i]
                    if (draggable is MoveableItem) {
                        // addActor takes the item out of its current parent, so it leaves the
                        // container.
                        currentDragged.addActor(draggable)
                        if (!dragAll) {
                            break
                        }
                    }
                }
                children.end()
            }

            Gdx.app.log("currentDragged.hasChildren()", "" + currentDragged.hasChildren())

            if (currentDragged.hasChildren()) {
                latestX = originalX
                latestY = originalY

                for (tmp in currentDragged.children) {
                    // The stage hit test in dragStop skips untouchable items, so it can find what
                    // lies under them.
                    tmp.touchable = Touchable.disabled
                    tmp.toFront()
                }

                iDragNotifier.dragStart(listenerActor as G)
            }
        }
    }

    override fun drag(event: InputEvent, x: Float, y: Float, pointer: Int) {
        super.drag(event, x, y, pointer)

        if (currentDragged.children.size > 0) {
            val children = currentDragged.children
            val childI: Actor = children.peek()
            val xOffset = (childI.width / 1.5f)//adjust 'fan' of dragged actors here
            var totalItemsTransformWidth = children.size * xOffset
            totalItemsTransformWidth *= childI.scaleX
            // Half the fan width, used to centre the fan on the pointer: a width of 30 gives an
            // xOffset of 20, and three items at scaleX 4.5 give 135, so they sit at stageX −135,
            // −45 and +45; the scale used is the last item's before this pass rescales it.
            totalItemsTransformWidth /= 2f

            for (i in children.withIndex()) {
                val child = i.value
                when (child) {
                    is Label -> child.setFontScale(1.25f)
                    else -> child.setScale(4.5f)
                }
                child.setPosition(
                        event.stageX + (i.index * xOffset) * child.scaleX - totalItemsTransformWidth,
                        child.height * 2 + MathUtils.sin(0.25f + i.index) * child.height + event.stageY, //add some sin to get bounc-ey
                        Align.top
                )
                // Tilts each item by 1.5 degrees for each unit the pointer moved left since the
                // last step, over 0.2 seconds.
                child.addAction(Actions.sequence(Actions.rotateTo((latestX - x) * (1.5f), 0.2f)))
            }
        }

        latestX = x
        latestY = y
    }

    override fun dragStop(event: InputEvent, x: Float, y: Float, pointer: Int) {
        super.dragStop(event, x, y, pointer)
        val listenerActor = event.listenerActor
        // Touchable-only hit test at the drop point; findAscendant then climbs from the hit actor
        // up to a Bubble.
        val hitActor = event.stage.hit(event.stageX, event.stageY, true)
        val bubble = (findAscendant(Bubble::class.java, hitActor)) as Bubble?

        if (bubble != null) {
            while (currentDragged.hasChildren()) {
                val tmp = currentDragged.children.pop()
                tmp.clearActions()
                // The rotation and scale set while dragging are undone before the item joins the
                // bubble, and each item is reported only after it has been added.
                tmp.rotation = 0f
                tmp.setScale(1f)
                bubble.addActor(tmp)

                iDragNotifier.onItemToBubble(tmp, bubble)
            }
        } else {//the actor was dropped somewhere that isn't a bubble, delete
            while (currentDragged.hasChildren()) {
                val tmp = currentDragged.children.pop()
                tmp.clearActions()
                tmp.remove()
            }

            listenerActor.clearActions()
            // Dropping outside a bubble also removes the actor this listener is attached to.
            listenerActor.remove()
        }
    }

    /**
     * Returns actor or its nearest parent that is an instance of clazz, or null when there is none
     * or actor is null.
     */
    private fun findAscendant(clazz: Class<*>, actor: Actor?): Actor? {
        if (actor == null) {
            return null
        }

        var tmp: Actor? = actor
        while (tmp != null) {
            if (clazz.isInstance(tmp)) {
                return tmp
            } else {
                tmp = tmp.parent
            }
        }

        return null
    }
}
