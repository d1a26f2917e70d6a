/*
 * Spawns bubble actors at random free points in a band centred in the group, grows each one with a
 * scale action, pushes overlapping bubbles apart while any are still growing, and returns bubbles
 * that leave the group's bounds to a pool. Each frame, act calls update, which asks the configured
 * spawner whether to spawn, queues the spawns as actions, and then runs the separation and
 * off-screen pass. layout must run after the group is sized, because it sets the spawn band and
 * the bounds rectangle that later spawns and removals use. A listener is told when bubbles are
 * filled, created or leave the bounds, and whenever any child is removed.
 */
package com.norlelio.bubbleengine

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Event
import com.badlogic.gdx.scenes.scene2d.EventListener
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Pool
import java.util.Date

class BubbleEngine(

    private val bubbleListener: BubbleEngine.BubbleListener,
    private val bubbleConfig: BubbleConfig,
    private val isTimed: Boolean = true) : Group() {

    companion object {
        private const val MAX_BUBBLES = 250
        private val TAG = BubbleEngine::class.java.simpleName
        /**
         * The free-point test uses a circle only 5% of the new bubble's target radius, so bubbles
         * may spawn close together. moveBubbles pushes apart the overlap left as they grow.
         */
        const val SPAWN_BUBBLE_CHECK_SCALE = 0.05f
        private const val BUBBLE_SPAWN_AREA_WIDTH_SIZE = 550f
        private const val BUBBLE_SPAWN_AREA_HEIGHT_SIZE = 200f
    }

    private var debugRenderer: ShapeRenderer? = null
    private var minScreenX: Float = 0f
    private var minScreenY: Float = 0f
    private var maxScreenX: Float = 0f
    private var maxScreenY: Float = 0f
    private var deltaScreenX: Float = 0f
    private var deltaScreenY: Float = 0f
    /**
     * Work queue for moveBubbles: a bubble shoved by another is queued so it pushes its own
     * neighbours in the same pass. The queue is cleared at the start of each pass.
     */
    private val pushingBubbles = Array<Bubble>()

    private var bubbleUpdateCount: Float = 0f
    private val bubbleRestTime: Float = bubbleConfig.bubbleRestTime

    private var screenRect: Rectangle? = null

    /**
     * Check for bubble spawn with circle check.
     */
    private val spawnCheckCircle = Circle()

    /**
     * Bubbles whose scale-up has not finished. moveBubbles does nothing while this is empty, and
     * the end of each bubble's scale action removes it from here.
     */
    private val currentSpawningBubbles = arrayListOf<Bubble>()

    /**
     * Child count seen at the last childrenChanged, compared with the new size to tell a removal
     * from an addition. It starts at 0.
     */
    private var childrenCount: Int = 0
    private var mBubbleTextures: Array<TextureRegion> = bubbleConfig.bubbleTextures

    /**
     * Reused bubbles come back through obtain. A newly made one gets a random texture from the
     * config and a random scale from bubbleScaling.
     */
    private val mBubblePool = object : Pool<Bubble>() {
        override fun newObject(): Bubble {
            val bubbleTexture = mBubbleTextures.get(MathUtils.random(mBubbleTextures.size - 1))
            val targetBubbleScale = getRandomTargetBubbleScale()
            return Bubble(0f, 0f, bubbleTexture, targetBubbleScale)
        }
    }

    private var bubbleSpawnCount: Int = bubbleConfig.bubbleSpawnAmount
    private var currentBubbleGrowthTime: Float = bubbleConfig.bubbleGrowthTime
    private var isPaused: Boolean = false

    private fun getRandomTargetBubbleScale(): Float {
        return bubbleConfig.bubbleScaling[MathUtils.random(bubbleConfig.bubbleScaling.size - 1)]
    }

    init {
        if (isTimed) {
            val action = Actions.forever(Actions.delay(bubbleRestTime, object : RunnableAction() {
                override fun run() {

                }
            }))

            addAction(action)
        }
    }

    fun pause(isPaused: Boolean) {
        this.isPaused = isPaused
    }

    /**
     * Spawns one filled bubble at once, then amount - 1 more, each after a further bubbleRestTime
     * delay. With amount 3 and a rest time of 0.5, they appear at 0, 0.5 and 1.0 seconds. Any
     * amount below 2, including 0 or a negative value, still spawns exactly one.
     */
    fun spawnBubbles(amount: Int) {
        var action = Actions.sequence()

        action.addAction(object : RunnableAction() {
            override fun run() {
                spawnFilledBubble()
            }
        })
        (1 until amount).forEach {
            action.addAction(Actions.delay(bubbleConfig.bubbleRestTime, object : RunnableAction() {
                override fun run() {
                    spawnFilledBubble()
                }
            }))
        }

        addAction(action)
    }

    /**
     * Spawns an unfilled bubble that holds the given actor. It joins currentSpawningBubbles, so
     * moveBubbles separates neighbours from it while it grows.
     */
    fun spawnBubble(actor: Actor): Bubble {
        val myNewBubble = spawnBubble(false)
        myNewBubble.addActor(actor)
        bubbleListener.onNewBubble(myNewBubble)
        myNewBubble.resize()
        currentSpawningBubbles.add(myNewBubble)
        return myNewBubble
    }

    override fun childrenChanged() {
        super.childrenChanged()

        // A drop in size means a child was removed, which includes bubbles taken off in
        // moveBubbles. An equal or larger size counts as a gain.
        if (childrenCount > children.size) {
            childLost()
        } else {
            childGained()
        }

        childrenCount = children.size
    }

    private fun childGained() {

    }

    private fun childLost() {
        bubbleListener.onBubbleRemoved()
    }

    /**
     * Places the spawn band in local coordinates. Its height is a fixed 200 units centred
     * vertically, and its width is 550 units times the aspect ratio. For a 1280 x 720 group, half
     * the width is 1280 * 550 / 720 / 2 ≈ 488.9, so x runs from about 151.1 to 1128.9 and y runs
     * from 260 to 460.
     */
    fun layout() {
        var stageWidth = width
        var stageHeight = height
        // Calculate the screen rect at world scale
        var deltaX = (stageWidth * BUBBLE_SPAWN_AREA_WIDTH_SIZE / stageHeight) / 2f
        minScreenX = stageWidth / 2f - deltaX
        maxScreenX = stageWidth / 2f + deltaX
        minScreenY = stageHeight / 2f - BUBBLE_SPAWN_AREA_HEIGHT_SIZE / 2f
        maxScreenY = stageHeight / 2f + BUBBLE_SPAWN_AREA_HEIGHT_SIZE / 2f
        deltaScreenX = maxScreenX - minScreenX
        deltaScreenY = maxScreenY - minScreenY

        Gdx.app.debug("minScreenX", minScreenX.toString())
        Gdx.app.debug("maxScreenX", maxScreenX.toString())
        Gdx.app.debug("minScreenY", minScreenY.toString())
        Gdx.app.debug("maxScreenY", maxScreenY.toString())
        Gdx.app.debug("deltaScreenX", deltaScreenX.toString())
        Gdx.app.debug("deltaScreenY", deltaScreenY.toString())

        // screenRect uses the group's own position, so it is in the same frame as the spawn
        // points, which add x and y to the band.
        screenRect = Rectangle(x, y, width, height)
        Gdx.app.debug("ScreenRect", screenRect.toString())
    }

    override fun draw(batch: Batch?, parentAlpha: Float) {
        super.draw(batch, parentAlpha)

        if (debug)
            debugDraw(batch!!)
    }

    private fun debugDraw(batch: Batch) {
        // The sprite batch is ended before the shape renderer begins and is restarted at the end,
        // so the caller's batch is active again when draw returns.
        batch.end()

        if (debugRenderer != null) {
            //Draw bodies
            debugRenderer!!.setProjectionMatrix(batch.projectionMatrix)
            debugRenderer!!.setTransformMatrix(batch.transformMatrix)
            debugRenderer!!.begin(ShapeRenderer.ShapeType.Filled)
            debugRenderer!!.setColor(Color.RED)
            debugRenderer!!.circle(spawnCheckCircle.x, spawnCheckCircle.y, spawnCheckCircle.radius)
            debugRenderer!!.end()

            debugRenderer!!.begin()
            debugRenderer!!.setColor(Color.RED)
            debugRenderer!!.rect(x, y, width, height)
            debugRenderer!!.end()

            debugRenderer!!.begin()
            debugRenderer!!.setColor(Color.BLUE)
            debugRenderer!!.rect(x + minScreenX, y + minScreenY, deltaScreenX, deltaScreenY)
            debugRenderer!!.end()
        }
        batch.begin()
    }

    fun update(delta: Float) {

        // Spawning stops while paused or untimed, but moveBubbles still runs, so growing bubbles
        // keep separating.
        if (!isPaused && isTimed) {
            if (bubbleConfig.bubbleSpawner.checkSpawn(children.size, delta)) {
                spawnBubbles(1)
            }
        }

        moveBubbles()
    }

    override fun act(delta: Float) {
        super.act(delta)
        update(delta)
    }

    /**
     * Picks a random point in the band up to 100000 times (k from 0 to 99999) and takes the first
     * one whose small check circle touches no Bubble child. If every try collides, it throws
     * IllegalStateException. The bubble is then added, filled if asked, and grown to
     * bubbleItemScale over currentBubbleGrowthTime.
     */
    private fun spawnBubble(fillBubble: Boolean): Bubble {
        val myNewBubble = mBubblePool.obtain()

        val targetBubbleScale = getRandomTargetBubbleScale()

        // Loop through bubbles and predict new bubble spawn will
        //  collide with an existing bubble
        var foundValidPosition = false
        var k = 0
        var x = 0f
        var y = 0f
        // children.begin() gives a snapshot for the scan, and children.end() releases it.
        val actors = children.begin()
        // The target scale is set before targetRadius is read, so the check circle is sized for
        // the scale the bubble will grow to.
        myNewBubble.targetScale = targetBubbleScale
        val spawnCheckSize = myNewBubble.targetRadius * SPAWN_BUBBLE_CHECK_SCALE
        spawnCheckCircle.radius = spawnCheckSize
        while (k <= 99999) {

            // Points are offset by the group's position, matching the frame of screenRect.
            x = minScreenX + MathUtils.random(deltaScreenX) + this.x
            y = minScreenY + MathUtils.random(deltaScreenY) + this.y

            spawnCheckCircle.setPosition(x, y)

            // Check bubble
            var collided = false
            val length = actors.size
            var j = 0
            while (j < length) {
                if (actors[j] !is Bubble) {
                    j++
                    continue
                }

                val bubble = actors[j] as Bubble

                // Check collision
                if (bubble.collidesWith(spawnCheckCircle)) {
                    collided = true
                    break
                }

                j++
            }

            // On collision try another position, otherwise use this one
            if (collided) {
                k++
                continue
            } else {
                // The position, and the scale the free point was checked for, are applied only once
                // a free point is found.
                myNewBubble.reset(x, y, targetBubbleScale)
                foundValidPosition = true
                break
            }

        }

        if (!foundValidPosition) {
            throw IllegalStateException("Didnt find bubble spawn point with spawnCheckCircle size: " + spawnCheckSize)
        }

        children.end()

        // Bubble position set with valid location
        addActor(myNewBubble)

        // Fill bubble with item when spawned
        if (fillBubble) {
            bubbleListener.onFillBubble(myNewBubble)
            // Only filled spawns count down bubbleSpawnCount, which isBubbleWaitTimeFinished
            // refills.
            bubbleSpawnCount--
        }

        // Set to growing state
        myNewBubble.isGrowing = true

        // Add scale action
        val scaleAction = Actions.sequence(
                Actions.scaleTo(
                        bubbleConfig.bubbleItemScale,
                        bubbleConfig.bubbleItemScale,
                        currentBubbleGrowthTime, Interpolation.SwingOut(1.25f)),
                Actions.run {
                    // Runs once the scale-up ends, so the bubble stops driving moveBubbles and is
                    // no longer marked as growing.
                    currentSpawningBubbles.remove(myNewBubble)
                    myNewBubble.isGrowing = false
                })

        myNewBubble.addAction(scaleAction)

        return myNewBubble
    }

    /**
     * Runs five passes. In each pass, every growing bubble is tried against every other Bubble
     * child, and any bubble that separateFrom reports is queued and tried against the rest in
     * turn. Then bubbles no longer touching screenRect are removed, freed to the pool and
     * reported. None of this runs, off-screen removal included, while no bubble is growing.
     */
    private fun moveBubbles() {
        // Loop through bubbles and separate them from each other if necessary
        if (currentSpawningBubbles.isEmpty()) {
            return
        }

        val actors = children.begin()
        // Loop through multiple iterations to separate bubbles
        //  more thoroughly.
        for (i in 0..4) {
            pushingBubbles.clear()
            var bubbleIndex = 0
            while (true) {

                val bubbleA = when {

                    bubbleIndex < currentSpawningBubbles.size ->
                        currentSpawningBubbles[bubbleIndex++]

                    pushingBubbles.size > 0 ->
                        pushingBubbles.pop()
                    else ->
                        break
                }


                val length = actors.size

                for (j in 0 until length) {

                    if (actors[j] !is Bubble) {
                        continue
                    }

                    val bubbleB = actors[j] as Bubble
                    if (bubbleA === bubbleB) {
                        continue
                    }

                    // A bubble is queued only if it is not already waiting in the queue; the check
                    // compares identity.
                    if (bubbleA.separateFrom(bubbleB) && !pushingBubbles.contains(bubbleB, true)) {
                        pushingBubbles.add(bubbleB)
                    }
                }
            }
        }

        // Check bubbles that are off screen
        var i = actors.size
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        while (--i >= 0) {
            if (actors[i] !is Bubble) {
                continue
            }

            val bubbleA = actors[i] as Bubble
            if (!bubbleA.collidesWith(screenRect)) {
                // Return bubbles off screen to the pool
                removeActorAt(i, true)
                // removeActorAt has already fired childrenChanged, so the listener hears
                // onBubbleRemoved before onBubbleOffScreen for the same bubble.
                mBubblePool.free(bubbleA)
                currentSpawningBubbles.remove(bubbleA)
                bubbleListener.onBubbleOffScreen(bubbleA)
            }
        }
        children.end()
    }

    private fun spawnBubbles(timeElapsed: Float) {

        if ((bubbleSpawnCount > 0) || isTimed && isBubbleWaitTimeFinished(timeElapsed)) {

            // If there are already actors spawning, ignore request
            //  in case things got getting big. We can ignore request for more
            //  spawns.
            if (!currentSpawningBubbles.isEmpty()) {
                return
            }

            if (children.size >= MAX_BUBBLES) {
                Gdx.app.debug(TAG, "at max bubbles!")
                return
            }

            Gdx.app.debug(TAG, "spawning based on time elapsed " + Date())
            spawnFilledBubble()
        }

    }

    /**
     * onFillBubble runs inside spawnBubble, before onNewBubble here. The bubble is then tracked as
     * growing.
     */
    private fun spawnFilledBubble() {
        val myNewBubble = spawnBubble(true)
        bubbleListener.onNewBubble(myNewBubble)
        myNewBubble.resize()
        currentSpawningBubbles.add(myNewBubble)
    }

    fun isPaused():Boolean{
        return isPaused
    }

    /**
     * @return Elapsed time exceeds bubble timed wait
     */
    private fun isBubbleWaitTimeFinished(actDelta: Float): Boolean {
        // Accumulates time until it reaches bubbleRestTime, then resets the counter, refills
        // bubbleSpawnCount and returns true. With a rest time of 2 and deltas of 0.5, it returns
        // true on the fourth call.
        bubbleUpdateCount += actDelta
        if (bubbleUpdateCount < bubbleRestTime) {
            return false
        }

        bubbleUpdateCount = 0f
        bubbleSpawnCount = bubbleConfig.bubbleSpawnAmount
        return true
    }

    /**
     * The duration is read when a bubble's scale action is built, so only bubbles spawned after
     * this call use the new time.
     */
    fun setCurrentBubbleGrowthTime(currentBubbleGrowthTime: Float) {
        this.currentBubbleGrowthTime = currentBubbleGrowthTime
    }

    /**
     * Adds to the same counter that isBubbleWaitTimeFinished checks, bringing its next true result
     * forward.
     */
    fun advanceBubbleUpdateClock(time: Float) {
        bubbleUpdateCount+=time
    }


    /**
     * Listen to what happens to bubbles. Notified when bubbles
     * get filled, created, go off screen and get removed.
     *
     */
    interface BubbleListener : EventListener {
        /**
         * Called from spawnBubble for filled spawns, before onNewBubble.
         */
        fun onFillBubble(bubble: Bubble): Boolean

        fun onBubbleOffScreen(bubble: Bubble)

        fun onNewBubble(bubble: Bubble)

        /**
         * The default does nothing. The engine calls it whenever its child count drops.
         */
        fun onBubbleRemoved()  {}

        /**
         * Returning false means the listener handles no scene2d events.
         */
        override fun handle(event: Event): Boolean = false

    }

}
