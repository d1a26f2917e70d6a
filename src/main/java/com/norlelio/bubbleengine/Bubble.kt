/*
 * Bubble is a scene2d group that draws a bubble image behind its child actors, sizes itself to fit
 * those children plus padding, and answers circle-based touch and collision tests. Construction
 * ends in reset, which centres the bubble on the given point, shrinks it to scale 0.001 and
 * records targetScale, from which targetRadius follows; nothing in this class animates the scale
 * toward that target. Every circle test borrows from one Circle pool shared by all bubbles and
 * frees what it borrows. The radius and the hit test both read the bubble image's width, which
 * only resize changes after construction.
 */
package com.norlelio.bubbleengine

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.math.Intersector
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Pool
import com.badlogic.gdx.utils.Scaling

class Bubble(pX: Float, pY: Float, pTextureRegion: TextureRegion, scale: Float) : Group() {

    class BubbleImage(textureRegionDrawable: TextureRegionDrawable, scale: Scaling, align: Int) :
            Image(textureRegionDrawable, scale, align)

    /**
     * Half the texture width; for a 64-pixel-wide region and targetScale 1.5, targetRadius becomes
     * 32 × 1.5 = 48.
     */
    private val baseRadius = pTextureRegion.regionWidth / 2f
    var targetScale = 0f
        set(value) {
            // Since targetRadius has a private setter, this is the only path that updates it, so
            // the two always stay in step.
            field = value
            targetRadius = baseRadius * value
        }
    var targetRadius = 0f
        private set
    var isGrowing = false
    /**
     * Added to the image's width and height in resize, multiplied by targetScale.
     */
    var padding = BubbleConfig.DEFAULT_BUBBLE_PADDING
    var isConflicted = false

    private val bubbleTexture: TextureRegion
    private val bubbleImage: BubbleImage
    private var bubbleBackgroundImage: Image? = null

    init {
        // These texture-sized bounds hold only until resize replaces them with the image's size.
        setBounds(pX, pY, pTextureRegion.regionWidth.toFloat(), pTextureRegion.regionHeight.toFloat())
        setOrigin(Align.center)

        bubbleTexture = pTextureRegion
        bubbleImage = BubbleImage(TextureRegionDrawable(bubbleTexture), Scaling.fill, Align.center)
        bubbleImage.setOrigin(Align.center)

        // Must come after bubbleImage is assigned, because reset adds it as a child.
        reset(pX, pY, scale)
    }

    fun setBubbleBackgroundImage(bubbleBackgroundImage: Image?) {
        this.bubbleBackgroundImage = bubbleBackgroundImage
    }

    override fun drawChildren(batch: Batch, parentAlpha: Float) {
        // The background is not a child, so it is drawn here by hand before the children, which
        // puts it beneath the bubble image; it is skipped while that image is hidden.
        if (bubbleBackgroundImage != null && bubbleImage.isVisible) {
            bubbleBackgroundImage!!.draw(batch, parentAlpha)
        }
        super.drawChildren(batch, parentAlpha)
    }

    override fun hit(x: Float, y: Float, touchable: Boolean): Actor? {
        // The group's rectangle test is narrowed to a circle in local coordinates, so the corners
        // of the bounding box miss; children never match because addActor makes them untouchable.
        var hit = super.hit(x, y, touchable)
        if (hit === this) {
            val circle = circlePool.obtain()
            circle.set(originX, originY, bubbleImage.imageWidth / 2)
            if (!circle.contains(x, y)) {
                hit = null
            }
            circlePool.free(circle)
        }
        return hit
    }

    /**
     * The circle is in parent coordinates and uses the scaled radius; the caller must return it to
     * circlePool.
     */
    private fun getCircle(): Circle {
        val circle = circlePool.obtain()
        circle.set(x + originX, y + originY, radius)
        return circle
    }

    override fun act(delta: Float) {
        super.act(delta)
        // Copied every frame so colour actions run on the group tint the image.
        bubbleImage.color = this.color
    }

    override fun drawDebug(shapes: ShapeRenderer) {
        super.drawDebug(shapes)

        shapes.set(ShapeRenderer.ShapeType.Line)
        shapes.color = stage.debugColor
        val circle = getCircle()
        shapes.circle(circle.x, circle.y, circle.radius)
        circlePool.free(circle)
    }

    /**
     * Only the other bubble moves, one step per call, pushed away from this one on each axis, with
     * a zero vertical gap pushing it up; returns whether they overlapped, so callers can repeat
     * until it is false.
     */
    fun separateFrom(other: Bubble): Boolean {
        val circleA = other.getCircle()
        val circleB = getCircle()

        val deltaX = circleA.x - circleB.x
        val deltaY = circleA.y - circleB.y
        val distance = Math.hypot(deltaX.toDouble(), deltaY.toDouble()).toFloat()
        val overlap = distance - circleA.radius - circleB.radius
        val collision = overlap < 0

        // Separate the two bubbles a little at a time
        if (collision) {
            // circleB is this bubble, so a radius of 40 gives a step of 1.2 units per axis.
            val fix = (circleB.radius) * .03f

            other.moveBy(if (deltaX >= 0) fix else -fix, if (deltaY < 0) -fix else fix)
        }

        circlePool.free(circleA)
        circlePool.free(circleB)

        return collision
    }

    fun collidesWith(other: Circle?): Boolean {
        val circle = getCircle()

        val collision = circle.overlaps(other)

        circlePool.free(circle)
        return collision
    }

    /**
     * Squared distances avoid a square root; bubbles that exactly touch do not collide. Each
     * centre is the position plus the origin, the point the bubble scales around.
     */
    fun collidesWith(other: Bubble): Boolean {
        val r1 = radius
        val r2 = other.radius

        val x1 = x + originX
        val y1 = y + originY

        val x2 = other.x + other.originX
        val y2 = other.y + other.originY

        val dx = x2 - x1
        val dy = y2 - y1

        return (r1 + r2) * (r1 + r2) > (dx * dx + dy * dy)
    }

    fun collidesWith(rect: Rectangle?): Boolean {
        val circle = getCircle()

        val collision = Intersector.overlaps(circle, rect)

        circlePool.free(circle)
        return collision
    }

    /**
     * The point is in parent coordinates, unlike the local coordinates used by hit.
     */
    fun collidesWith(x: Float, y: Float): Boolean {
        val circle = getCircle()

        val collision = circle.contains(x, y)

        circlePool.free(circle)
        return collision
    }

    /**
     * Uses only the width and scaleX, so just after reset, at scale 0.001, the radius is almost
     * zero.
     */
    val radius: Float
        get() = bubbleImage.imageWidth / 2 * scaleX

    fun reset(x: Float, y: Float, targetScale: Float) {
        setPosition(x, y, Align.center)
        setScale(0.001f)
        this.targetScale = targetScale
        // clear removes every child and action, so the bubble image is re-added as the only child.
        clear()
        addActor(bubbleImage)
    }

    companion object {
        /**
         * One pool for all bubbles; each obtain in this class is paired with a free in the same
         * method.
         */
        private val circlePool = object : Pool<Circle>() {
            override fun newObject(): Circle {
                return Circle()
            }
        }
    }

    inline fun <reified R> Iterable<*>.filterFirstInstance() : R? {
        // Elements that are not R are skipped by continue; the first R found is returned, and null
        // if there is none.
        for (element in this) return element as? R ?: continue
        return null
    }

    inline fun<reified R: Any> firstChildInstance(): R? = children.filterFirstInstance<R>()

    fun <T : Actor> getChildren(type: Class<T>): List<T> {
        val result = ArrayList<T>()
        val snapshot = children
        // begin and end lock a snapshot of the children, so they may change while it is read; the
        // cast follows the isInstance check.
        for (actor in snapshot.begin()) {
            if (type.isInstance(actor))
                result.add(actor as T)
        }
        snapshot.end()
        return result
    }

    override fun addActor(actor: Actor) {
        super.addActor(actor)
        // Every child, the bubble image included, is made untouchable, so only the group itself
        // can be hit.
        actor.touchable = Touchable.disabled
    }

    override fun childrenChanged() {
        super.childrenChanged()
    }

    fun resize() {
        // With no children besides the image, the minimum stays huge and the maximum stays 0, so
        // the size is negative and gets raised to the floor below.
        var bubbleMinX = Int.MAX_VALUE.toFloat()
        var bubbleMinY = Int.MAX_VALUE.toFloat()
        var bubbleMaxX = 0f
        var bubbleMaxY = 0f

        for (actor in children) {
            if (actor is BubbleImage) continue

            // Set defaults
            var actorWidth = actor.width
            var actorHeight = actor.height

            var childScaleX = actor.scaleX
            var childScaleY = actor.scaleY

            // A Label's size is scaled by its font scale rather than its actor scale.
            if (actor is Label) {
                childScaleX = actor.fontScaleX
                childScaleY = actor.fontScaleY
            }

            val actorX = actor.x
            val actorY = actor.y

            actorWidth *= childScaleX
            actorHeight *= childScaleY

            val actorMaxX = actorX + actorWidth
            val actorMaxY = actorY + actorHeight

            bubbleMinX = actorX.coerceAtMost(bubbleMinX)
            bubbleMinY = actorY.coerceAtMost(bubbleMinY)

            bubbleMaxX = actorMaxX.coerceAtLeast(bubbleMaxX)
            bubbleMaxY = actorMaxY.coerceAtLeast(bubbleMaxY)
        }

        // Enforce a minimum width and height so empty bubbles look OK!
        val bubbleWidth = (bubbleMaxX - bubbleMinX).coerceAtLeast(10f)
        val bubbleHeight = (bubbleMaxY - bubbleMinY).coerceAtLeast(10f)

        // A 40 × 20 label with padding 16 and targetScale 1.5 gives an image of 64 × 44.
        bubbleImage.setWidth(bubbleWidth + padding * targetScale)
        bubbleImage.setHeight(bubbleHeight + padding * targetScale)
        bubbleImage.layout()
        bubbleImage.setOrigin(Align.center)

        if (bubbleBackgroundImage != null) {
            // The background is inset 3 units on every side and tinted grey.
            val bgPadding = 3f
            bubbleBackgroundImage!!.setBounds(
                bubbleImage.x + bgPadding,
                bubbleImage.y + bgPadding,
                bubbleImage.width - bgPadding - bgPadding,
                bubbleImage.height - bgPadding - bgPadding
            )
            bubbleBackgroundImage!!.setOrigin(Align.center)
            bubbleBackgroundImage!!.setColor(0.55f, 0.55f, 0.55f, 1f)
        }

        // The group takes the image's size and is re-centred, so later scaling pivots on the
        // middle.
        super.setWidth(bubbleImage.width)
        super.setHeight(bubbleImage.height)
        setOrigin(Align.center)
    }

    val image: Image
        get() = bubbleImage
}
