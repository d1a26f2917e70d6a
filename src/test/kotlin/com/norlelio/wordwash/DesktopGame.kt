/*
 * Runs one game instance, shared by every test in the JVM, on a daemon thread and lets test code
 * run blocks on the game's thread and wait for their results. The object's initialiser starts the
 * thread and blocks until a screen is set or start-up failed, and every onGame call rethrows such
 * a failure first. Input is simulated by invoking the LWJGL3 input's private GLFW callbacks by
 * reflection, one posted block per event. Preferences go to a fresh temp folder, so saved scores
 * start empty.
 */
package com.norlelio.wordwash

import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.norlelio.wordwash.ui.LoadingScreen
import com.norlelio.wordwash.ui.MainMenuScreen
import com.norlelio.wordwash.ui.StageScreen
import org.lwjgl.glfw.GLFW
import org.lwjgl.glfw.GLFWCursorPosCallback
import org.lwjgl.glfw.GLFWKeyCallback
import org.lwjgl.glfw.GLFWMouseButtonCallback
import java.nio.file.Files.createTempDirectory
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/**
 * The game as the desktop start runs it, under the LWJGL3 backend (Xvfb where there is no
 * display), with its preferences in a new folder. Test code runs on the game's thread; the mouse
 * goes through the window's own GLFW callbacks.
 */
object DesktopGame {
    val game = WordWash()
    private val failure = AtomicReference<Throwable>()
    /**
     * Declared after failure, because the new thread may write to it at once.
     */
    private val loop = start(game, failure)

    init {
        // Polls every 20 ms until a screen is set or failure holds the exception that ended
        // start-up.
        while (game.screen == null && failure.get() == null) Thread.sleep(20)
    }

    fun <T> onGame(block: () -> T): T {
        // A stopped game never runs posted blocks, so this check fails at once instead of waiting
        // out the timeout.
        failure.get()?.let { throw AssertionError("the game stopped", it) }
        val result = CompletableFuture<T>()
        Gdx.app.postRunnable {
            try {
                // Any exception, assertion errors included, is carried back and rethrown by get
                // wrapped in an ExecutionException.
                result.complete(block())
            } catch (t: Throwable) {
                result.completeExceptionally(t)
            }
        }
        // A block that never runs, for instance after the loop has ended, fails with a
        // TimeoutException after 30 seconds.
        return result.get(30, TimeUnit.SECONDS)
    }

    fun waitFor(seconds: Int = 20, condition: () -> Boolean) {
        // Each check runs on the game thread, so the condition sees state between frames. The
        // condition is tested before the deadline, so one that is already true passes even with
        // seconds 0.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!onGame(condition)) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    val screen get() = game.screen as StageScreen

    /**
     * Waits for the loading screen to finish and touches it, as a player does.
     */
    fun passLoading() {
        // Returns at once once loading has been passed, so every test can call it first.
        if (!onGame { game.screen is LoadingScreen }) return
        val touchToBegin = onGame { screen.stage.actors.first() }
        // The click is sent only after the first stage actor has gained actions.
        waitFor { touchToBegin.hasActions() }
        click(centre(touchToBegin))
        waitFor { game.screen is MainMenuScreen }
    }

    /**
     * The centre of the actor in window coordinates.
     */
    fun centre(actor: Actor): Vector2 = onGame {
        // localToStageCoordinates moves the actor's middle into stage space, and
        // stageToScreenCoordinates turns that into window pixels with y pointing down, as the GLFW
        // cursor callback takes them.
        actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
    }

    fun click(at: Vector2) = drag(at, at)

    /**
     * Presses, moves in steps and releases the left button, one event a frame.
     */
    fun drag(from: Vector2, to: Vector2) {
        onGame { cursor(from); button(GLFW.GLFW_PRESS) }
        // Six steps: a move from x 0 to x 60 visits x 10, 20, 30, 40, 50 and 60, each in its own
        // block.
        for (i in 1..6) onGame { cursor(from.cpy().lerp(to, i / 6f)) }
        onGame { button(GLFW.GLFW_RELEASE) }
        // The empty block waits for one more turn of the game loop after the release, so the game
        // can handle it before drag returns.
        onGame { }
    }

    /**
     * Presses a key through the window's key callback; it stays down.
     */
    fun press(key: Int) = onGame {
        (callback("keyCallback") as GLFWKeyCallback).invoke(window, key, 0, GLFW.GLFW_PRESS, 0)
    }

    /**
     * Whether the game's loop has ended.
     */
    val stopped get() = !loop.isAlive

    /**
     * Gdx.input must be a DefaultLwjgl3Input, or get throws; the caller's cast fails if the field
     * holds another type.
     */
    private fun callback(name: String): Any =
        DefaultLwjgl3Input::class.java.getDeclaredField(name).apply { isAccessible = true }.get(Gdx.input)

    /**
     * The GLFW handle of the game's window, passed to the callbacks as GLFW itself would pass it.
     */
    private val window get() = (Gdx.graphics as Lwjgl3Graphics).window.windowHandle

    private fun cursor(at: Vector2) =
        (callback("cursorPosCallback") as GLFWCursorPosCallback).invoke(window, at.x.toDouble(), at.y.toDouble())

    private fun button(action: Int) =
        (callback("mouseButtonCallback") as GLFWMouseButtonCallback).invoke(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, action, 0)
}

/**
 * Outside the object, so that the game thread does not wait for the object's initialisation.
 */
private fun start(game: WordWash, failure: AtomicReference<Throwable>) = thread(isDaemon = true, name = "game") {
    // The loop runs inside this constructor, so any throwable from start-up or from the loop is
    // stored for the waiting initialiser and for onGame.
    try {
        Lwjgl3Application(game, Lwjgl3ApplicationConfiguration().apply {
            setWindowedMode(1280, 720)
            // A new temp folder for each JVM gives every run empty preferences.
            setPreferencesConfig(createTempDirectory("prefs").toString(), Files.FileType.Absolute)
        })
    } catch (t: Throwable) {
        failure.set(t)
    }
}

/**
 * Every actor under this group.
 */
fun Group.descendants(): List<Actor> = children.flatMap { listOf(it) + ((it as? Group)?.descendants() ?: emptyList()) }

/**
 * Finds only fields declared on the receiver's own class, not inherited ones; the unchecked cast
 * fails only where the result is used as T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
