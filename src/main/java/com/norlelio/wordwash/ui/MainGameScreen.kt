/*
 * Runs one round of the word racing game: a field of floating bubbles holding letters and car
 * parts, a race track stage drawn on top, and a top bar with timer, part gauges, score and speed.
 * show() builds everything in a fixed order. It adds a fade-in shader action with a first-round
 * tutorial, the dictionary, WordEngine and the spawner's first items. It then adds the
 * BubbleEngine, the car, the race track stage in the input multiplexer, and the UI tables.
 * Dragging a letter onto a part's bubble passes through EngineListener into that part's challenge.
 * WordEngine scores finished words, raises the matching car status, adds time, queues spawn items
 * and advances phases. The round ends through gameOver when time runs out, the track reports an
 * end, or the final phase is finished.
 */
package com.norlelio.wordwash.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array
import com.norlelio.bubbleengine.Bubble
import com.norlelio.bubbleengine.BubbleConfig
import com.norlelio.bubbleengine.BubbleEngine
import com.norlelio.bubbleengine.BubbleSpawner
import com.norlelio.bubbleengine.ItemDragListener
import com.norlelio.wordwash.GameTextures
import com.norlelio.wordwash.PhaseBubbleSpawner
import com.norlelio.wordwash.SaveEngine
import com.norlelio.wordwash.WordWash
import com.norlelio.wordwash.dictionary.CharacterBag
import com.norlelio.wordwash.dictionary.GameDictionary
import com.norlelio.wordwash.dictionary.IntHashDictionary
import com.norlelio.wordwash.dictionary.Letters
import com.norlelio.wordwash.entity.Car
import com.norlelio.wordwash.entity.CarPart
import com.norlelio.wordwash.entity.CarPartStatus
import com.norlelio.wordwash.entity.CarPartWordChallengeDisplay
import com.norlelio.wordwash.entity.CarPartType
import com.norlelio.wordwash.entity.Engine
import com.norlelio.wordwash.entity.Gas
import com.norlelio.wordwash.entity.NOS
import com.norlelio.wordwash.entity.Player
import com.norlelio.wordwash.entity.SparkPlug
import com.norlelio.wordwash.entity.StarterCar
import com.norlelio.wordwash.entity.Steering
import com.norlelio.wordwash.entity.Wheel
import com.norlelio.wordwash.entity.track.RaceTrack
import com.norlelio.wordwash.entity.track.RaceTrackStage
import com.norlelio.wordwash.level.Level
import com.norlelio.wordwash.level.Match
import com.norlelio.wordwash.render.ShaderPrograms
import com.norlelio.wordwash.render.ShaderType
import com.norlelio.wordwash.spawnItems
import com.norlelio.wordwash.ui.animation.IntTickerLabel
import com.norlelio.wordwash.ui.widget.DialogWidget

import java.util.Locale

import kotlin.math.roundToInt

import ktx.assets.async.AssetStorage
import ktx.log.logger
import ktx.scene2d.Scene2DSkin

private val LOG = logger<MainGameScreen>()

class MainGameScreen(
    private val level: Level,
    private val wordWash: WordWash,
    private val assets: AssetStorage = wordWash.context.getProvider(AssetStorage::class.java).invoke(),
    private val shaderPrograms: ShaderPrograms = wordWash.context.getProvider(ShaderPrograms::class.java).invoke(),
    private val player: Player = wordWash.context.getProvider(Player::class.java).invoke(),
    private val saveEngine: SaveEngine = wordWash.context.getProvider(SaveEngine::class.java).invoke()
) : StageScreen() {

    // Set from AssetManager.carTexture in show(); randomCarPart and the dashboard read it, so
    // neither may run before show().
    private lateinit var carTextures: AssetManager.CarTextures
    private lateinit var car: Car
    private lateinit var wordEngine: WordEngine
    private lateinit var dictionary: IntHashDictionary
    private lateinit var raceTrackStage: RaceTrackStage
    private lateinit var skin: Skin
    private lateinit var backgroundTexture: Texture

    private lateinit var bubbleEngine: BubbleEngine
    private lateinit var bubbleConfig: BubbleConfig
    // The factories are lambdas the spawner calls later; randomCarPart needs carTextures and
    // wordEngine, which exist only once show() has run.
    internal val bubbleSpawner: BubbleSpawner = PhaseBubbleSpawner(letterLabel = { charLabel(it) }) { randomCarPart(it) }

    private val goalLabel = guiLabel()
    private lateinit var score: Score
    private val dialog = DialogWidget()
    private val timerLabel = guiLabel(fontColor = Color.GOLDENROD)
    // Starts at level.countDown; the callback gets the seconds left, ends the round as lost once
    // they reach 0 or below, and writes them into timerLabel.
    private val roundTimer = RoundTimer({ seconds ->
        if (seconds <= 0) gameOver(false)
        timerLabel.setText(seconds)
    }, level.countDown)
    private val carSpeedLabel = Label("0", LabelStyle(LabelStyle().apply {
        font = assets[FontAssets.KeaniaOneRegular]
        fontColor = Color.CHARTREUSE
    }))
    // Shows the car's speed through carSpeedLabel, starting at 0; render() feeds it
    // car.weightedSpeed() on every unpaused frame.
    private val carOdometer = CarOdometer(carSpeedLabel, 0f)
    // Starts at 0; the Score built in show() drives it.
    private val scoreLabel = IntTickerLabel(0, LabelStyle(LabelStyle().apply {
        font = assets[FontAssets.KeaniaOneRegular]
    }))
    // Counts bubble removals since the screen was built; onBubbleRemoved uses it to space out new
    // bubbles.
    internal var spawnCount = 0

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // The race track has its own stage and viewport, so a resize must reach it too; true
        // recentres its camera.
        raceTrackStage.viewport.update(width, height, true)
    }

    override fun render(delta: Float) {
        // The dialog counts as open while its alpha is above 0. Then only the dialog acts, and the
        // round timer, odometer and race track stand still.
        if (dialog.color.a > 0f) {
            paused = true
            dialog.act(delta)
        } else {
            paused = false
            // Delta is in seconds, so the round clock only loses time while no dialog is open.
            roundTimer.time -= delta
            carOdometer.speed = car.weightedSpeed()
            raceTrackStage.act(delta)
        }

        // The race track stage is drawn after super.render, so it lies over whatever that call
        // draws.
        super.render(delta)
        raceTrackStage.draw()
    }

    fun gameOver(roundWon: Boolean) {
        // Remaining time and the score, as a Float, go to GameOverScreen; switching screens leaves
        // this one, whose hide() then releases skin and background.
        val time = roundTimer.time
        val score = this.score.score.toFloat()
        wordWash.screen = GameOverScreen(wordWash, roundWon, level, score, time)
    }

    /**
     * Every round builds a new game screen, so the skin and background of this one are released
     * once it is left.
     */
    override fun hide() {
        super.hide()
        skin.dispose()
        backgroundTexture.dispose()
    }

    override fun show() {
        super.show()

        // The batch starts with the COLOR shader; the action below animates its grayness uniform
        // and removes the shader at the end.
        val batch = stage.batch
        batch.shader = shaderPrograms[ShaderType.COLOR]
        // FloatAction moves percent linearly from 0 to 1 over 1.5 seconds and grayness is set to 1
        // - percent: at 0.3 seconds percent is 0.2 and grayness 0.8, and at the end it is 0.
        stage.addAction(object : FloatAction(0f, 1f, 1.5f) {
            override fun update(percent: Float) {
                super.update(percent)
                Gdx.app.log("Shader", "percent: ${percent}")
                stage.batch.apply {
                    // A uniform can only be set on the bound program, so bind() comes before
                    // setUniformf.
                    shader.bind()
                    shader.setUniformf("grayness", 1f - percent)
                }
            }

            override fun end() {
                super.end()
                // Null hands the batch back its default shader once the fade is done.
                stage.batch.shader = null
                // The tutorial pages are queued only on the player's first round; Welcome is
                // recorded and saved every time, so later rounds skip them.
                if (!player.tutorials.contains(Player.TutorialType.Welcome)) {
                    dialog.showDialog("Click on the track to change lanes. Watch out for obstacles on the road.")
                    dialog.addPage("If your car goes off the road to the left, you lose.")
                    dialog.addPage(
                        "Drag Letters to bubbles with - to complete the word by replacing - characters."
                        , Actions.moveBy(0f, 220f)
                    )
                    dialog.addPage(
                        "If you spell a valid word, you will improve that car part."
                    )
                    dialog.addPage(
                        "Pressing this button triggers a special effect by spending it, tap to blow away the cars ahead!",
                        Actions.moveBy(100f, 100f),
                        Scene2DSkin.defaultSkin.getDrawable(Images.QUOTE_BUBBLE_REVERSE.imageName)
                    )
                }
                player.tutorials.add(Player.TutorialType.Welcome)
                saveEngine.save()
            }
        })
        Gdx.app.log("Challenge", "building dictionary")
        // Must come before spawnItems below, since the part factory reads carTextures.
        carTextures = AssetManager.carTexture

        wordWash.audioService.apply { play(level.music, true) }

        // The dictionary and score must exist before WordEngine is built, and WordEngine before
        // any part is created, since every part is given it.
        dictionary = GameDictionary()

        stage.addActor(buildBackground())
        score = Score(scoreLabel)
        wordEngine = WordEngine(level, dictionary, score, roundTimer)
        val phase = level.currentPhase()
        // Seeds the spawner with the current phase's items, passing one factory for parts of a
        // given type and one for letter labels.
        bubbleSpawner.addItems(
            phase.spawnItems(
                { it, type -> randomCarPart(it, type) },
                { charLabel(it) }
            )
        )
        // The engine is offered a single bubble texture.
        bubbleConfig = BubbleConfig(
            bubbleSpawner = bubbleSpawner,
            bubbleTextures = Array(arrayOf(TextureRegion(assets[GameObjectAssets.BUBBLE_3])))
        )
        // The engine covers the whole stage; layout() runs once here and again after every
        // successful letter drop.
        bubbleEngine = BubbleEngine(EngineListener(), bubbleConfig, true).apply {
            setBounds(0f, 0f, this@MainGameScreen.stage.width, this@MainGameScreen.stage.height)
            layout()
        }

        stage.addActor(bubbleEngine)

        // The car must exist before the dashboard and the race track, which both read it.
        setupCar()
        skin = Skin(Gdx.files.internal("uiskin.json"))
        val carDashboardTable = carDashboardTable(skin, car)

        val raceTrackDesign = level.raceTrackDesign
        // The track ends the round through this callback, and its Boolean is passed on as
        // roundWon.
        val raceTrack = RaceTrack(car, raceTrackDesign, carTextures) {
            gameOver(it)
        }
        raceTrackStage = RaceTrackStage(raceTrack)
        val input = Gdx.input
        // The race track stage goes to the front of the multiplexer, so it sees touches before the
        // processors already there; show() throws if the input processor isn't a multiplexer.
        if (input.inputProcessor is InputMultiplexer) {
            val multiplexer = input.inputProcessor as InputMultiplexer
            multiplexer.addProcessor(0, raceTrackStage)
        } else {
            throw IllegalStateException("Can't multiplex!")
        }

        goalLabel.apply {
            setFontScale(0.85f)
            touchable = Touchable.disabled
        }
        carSpeedLabel.apply {
            setFontScale(0.85f)
            touchable = Touchable.disabled
        }
        scoreLabel.apply {
            setFontScale(0.85f)
            touchable = Touchable.disabled
        }
        timerLabel.apply {
            setFontScale(1.0625f)
            touchable = Touchable.disabled
        }

        // Three cells side by side: the timer box, 80 wide, the car dashboard, and a column with
        // score above speed, each 140 wide.
        val topUITable = Table(skin).apply {
            defaults().pad(3f)
            add(
                    Table(skin).apply {
                        add(timerLabel).padRight(6f)
                        background = NinePatchDrawable(GameTextures.ninepatch.carDashboardNinePatch)
                    }
            ).width(80f).colspan(1).fillY()
            add(carDashboardTable).colspan(1).expandX()
            add(
                Table(skin).apply {
                    add(
                        Table(skin).apply {
                            add(scoreLabel).padLeft(6f)
                            background = NinePatchDrawable(GameTextures.ninepatch.carDashboardNinePatch)
                        }
                    ).left().width(140f)
                    row()
                    add(
                        Table(skin).apply {
                            add(carSpeedLabel).padLeft(6f)
                            background = NinePatchDrawable(GameTextures.ninepatch.carDashboardNinePatch)
                        }
                    ).left().width(140f)
                }
            ).colspan(1).expandX()
            raceTrack.touchable = Touchable.enabled
            // Score and speed column goes to the back
            children[2].zIndex = 0
            align(Align.topLeft)
            pack()
            // Align.top puts the table's top centre at the middle of the stage's top edge.
            setPosition(this@MainGameScreen.stage.width / 2, this@MainGameScreen.stage.height, Align.top)
        }

        // The dialog starts far off screen and hidden until showDialog is called.
        dialog.apply { setPosition(-2000f, 0f); hideDialog(0f) }

        stage.addActor(topUITable)
        stage.addActor(dialog)
    }

    // Builds the starter car from the GAME_OBJECTS atlas and scales each part's starting status by
    // the level's modifier, rounded to the nearest whole value: current 4 with modifier 1.5 gives
    // 6, and with 0.6 gives 2.4, rounded to 2.
    private fun setupCar() {
        val atlas: TextureAtlas = assets[TextureAtlasAssets.GAME_OBJECTS]
        car = StarterCar(TextureRegion(atlas.findRegion(GameObjects.PLAYER_CAR_1.imageName))).apply {
            level.carPartStartModifiers().forEach { (carPartType, modifierValue) ->
                val partStatus = status(carPartType)
                partStatus.current = (partStatus.current * modifierValue).roundToInt()
            }
        }
    }

    // A letter item is a one-character bubble label that fills the bubble holding it.
    fun charLabel(text: Char): Actor = bubbleLabel(text.toString(), true)

    /**
     * Creates the car part of the given type; [CarPartType.Random] picks one of the concrete parts at random.
     */
    fun randomCarPart(challenge: Challenge, carPartType: CarPartType = CarPartType.Random): CarPart {
        return when (carPartType) {
            CarPartType.Engine -> Engine(carTextures.engine, challenge, wordEngine)
            CarPartType.Steering -> Steering(carTextures.steering, challenge, wordEngine)
            CarPartType.Gas -> Gas(carTextures.gas, challenge, wordEngine)
            CarPartType.SparkPlug -> SparkPlug(carTextures.sparkPlug, challenge, wordEngine)
            CarPartType.Wheel -> Wheel(carTextures.wheel, challenge, wordEngine)
            CarPartType.NOS -> NOS(carTextures.nos, challenge, wordEngine)
            CarPartType.Random -> {
                // nextInt(6) yields 0 to 5, so each of the six parts has a 1 in 6 chance and the
                // else branch is never reached.
                when (MathUtils.random.nextInt(6)) {
                    0 -> {
                        NOS(carTextures.nos, challenge, wordEngine)
                    }
                    1 -> {
                        Steering(carTextures.steering, challenge, wordEngine)
                    }
                    2 -> {
                        Wheel(carTextures.wheel, challenge, wordEngine)
                    }
                    3 -> {
                        Engine(carTextures.engine, challenge, wordEngine)
                    }
                    4 -> {
                        SparkPlug(carTextures.sparkPlug, challenge, wordEngine)
                    }
                    5 -> {
                        Gas(carTextures.gas, challenge, wordEngine)
                    }
                    else -> throw IllegalStateException("Bad index for random")
                }
            }
        }
    }

    // Tinting by darkenAmount keeps that share of each colour channel, so the default 0.65 leaves
    // 65 percent brightness. The texture is built with mipmaps and kept in backgroundTexture so
    // hide() can dispose it.
    private fun buildBackground(darkenAmount: Float = 0.65f): Group {
        backgroundTexture = Texture(Gdx.files.internal("background/city2-background.png"), true)
        val backgroundImage = Image(backgroundTexture).apply {
            setBounds(0f, 0f, this@MainGameScreen.stage.width, this@MainGameScreen.stage.height)
            setColor(darkenAmount, darkenAmount, darkenAmount, 1f)
        }
        return Group().apply {
            addActor(backgroundImage)
        }
    }

    // Adds a gauge for engine, spark plug, steering, wheel, gas and NOS, in that order; only the
    // NOS gauge sits in a clickable table that spends a charge.
    private fun carDashboardTable(skin: Skin, car: Car) = Table(skin).apply {
        defaults().pad(4f)
        background = NinePatchDrawable(GameTextures.ninepatch.tealBorderNinePatch)

        carPartStatus(Image(carTextures.engine), this, car.engineStatus)
        Table(skin).apply {
            background = NinePatchDrawable(GameTextures.ninepatch.orangeBorderNinePatch)
            touchable = Touchable.enabled
            addListener(object : ClickListener() {})
        }
        carPartStatus(Image(carTextures.sparkPlug), this, car.sparkPlugStatus)
        carPartStatus(Image(carTextures.steering), this, car.steeringStatus)
        carPartStatus(Image(carTextures.wheel), this, car.wheelStatus)
        carPartStatus(Image(carTextures.gas), this, car.gasStatus)
        (Image(carTextures.nos)).let { it: Image ->
            add(Table(skin).apply {
                background = NinePatchDrawable(GameTextures.ninepatch.orangeBorderNinePatch)
                addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent?, x: Float, y: Float) {
                        super.clicked(event, x, y)
                        // A charge is spent only while nosStatus.current is above 0: the power-up
                        // sound plays, a boost is added, immuneToCars grows by 3 and the count
                        // drops by one.
                        if (car.nosStatus.current > 0) {
                            wordWash.audioService.apply { play(SoundAssets.POWER_UP) }
                            car.boost.addBoost(2.5f, 2.5f)
                            car.immuneToCars += 3f
                            car.nosStatus.current -= 1
                            Gdx.app.log("SparkPlug", "Spend value, now at ${car.sparkPlugStatus.current}")
                        }
                    }
                })
                touchable = Touchable.enabled
            }).apply {
                // The NOS image and bar go into the clickable inner table, the cell's actor,
                // rather than the dashboard, so a tap on either counts as a click.
                carPartStatus(it, actor, car.nosStatus)
            }
        }

        align(Align.topLeft)

        pack()
    }

    // Adds two cells to the table: the 56 by 56 part image and a vertical bar over status.range
    // with step 1. The bar starts at status.current and follows it through
    // status.newValueListener. Setting that listener replaces any earlier one, so only the latest
    // bar built for a status follows it.
    private fun carPartStatus(image: Image, table: Table, status: CarPartStatus, fillBar: Boolean = true, barColor: Color = Color.LIME) {
        table.add(image).pad(4f).size(56f, 56f).fillX
        val imageSkin = Skin().apply {
            // A 16 by 1 white texture, tinted dark gray for the track and barColor for the knob.
            add("white", Texture(Pixmap(16, 1, Pixmap.Format.RGBA8888).apply {
                setColor(Color.WHITE)
                fill()
            }))
        }
        val progressBarStyle = ProgressBar.ProgressBarStyle(
            imageSkin.newDrawable("white", Color.DARK_GRAY),
            imageSkin.newDrawable("white", barColor)
        ).apply {
            // With fillBar, knobBefore takes the knob drawable, so the bar is coloured from the
            // minimum up to the value instead of showing one marker.
            if (fillBar) {
                this.knobBefore = knob
            }
        }
        val vertical = true
        val progressBar = ProgressBar(
            status.range.first.toFloat(), status.range.last.toFloat(), 1f, vertical, progressBarStyle
        )
        progressBar.value = status.current.toFloat()
        progressBar.setAnimateDuration(0.25f)
        status.newValueListener = { progressBar.value = it.toFloat() }
        val progressStack = Group().apply {
            addActor(progressBar)
        }
        table.add(progressBar)
            .size(40f, 56f).pad(4f)
    }

    // Each call gets its own LabelStyle with the KeaniaOneRegular font from the asset storage,
    // which must already hold that font; the colour defaults to white.
    fun guiLabel(text: CharSequence = "", fontColor: Color = Color.WHITE) = Label(text, LabelStyle(LabelStyle().apply {
        font = assets[FontAssets.KeaniaOneRegular]
        this.fontColor = fontColor
    }))

    fun bubbleLabel(text: CharSequence = "", fillParent: Boolean = false): Label {
        // Font04b30 is one shared font, so setting its filter here changes it for every label that
        // uses it.
        val bubbleLabelFont: BitmapFont = assets[FontAssets.Font04b30]
        // Set linear texture filtering so it looks a bit better when scaled
        // down.
        bubbleLabelFont.region.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)

        return MovableLabel(text, LabelStyle(LabelStyle().apply {
            font = bubbleLabelFont
        })).apply {
            // The centred origin and alignment keep the text in the middle of the bubble when it
            // is scaled by bubbleItemScale.
            setOrigin(Align.center)
            setFontScale(BubbleConfig.bubbleItemScale)
            setAlignment(Align.center, Align.center)
            if (fillParent) {
                setFillParent(true)
            }
        }
    }

    // Receives the BubbleEngine's events: filling and creating bubbles, removals, and letter drops
    // through one shared drag listener.
    private inner class EngineListener : BubbleEngine.BubbleListener {
        /**
         * Drags the letter out of its bubble; a letter dropped on a part's bubble goes into that
         * part's challenge and its emptied bubble is removed.
         */
        private val letterDragListener = ItemDragListener(object : ItemDragListener.IDragNotifier<Bubble> {
            // The bubble the current drag started from; once a drop succeeds, that bubble is
            // removed.
            private var from: Bubble? = null

            override fun dragStart(from: Bubble) {
                this.from = from
            }

            override fun onItemToBubble(draggedItem: Actor, bubbleTarget: Bubble) {
                // Only bubbles showing a part challenge take letters, and a drop anywhere else is
                // ignored here. The dragged item is treated as a Label.
                val display = bubbleTarget.firstChildInstance<CarPartWordChallengeDisplay>() ?: return
                if (droppedOverTarget(display.carPart, draggedItem as Label)) from?.remove()
            }
        }, Bubble::class.java)

        private fun droppedOverTarget(carPart: CarPart, target: Label): Boolean {
            Gdx.app.log("BubbleEngine", "Dropped over target $carPart")
            val challenge = carPart.challenge
            try {
                // If addChar throws UnableAddChallenge, nothing has been removed yet, so the
                // letter stays in the part's bubble.
                challenge.addChar(target.text[0])
                // Once the character is in, the letter actor is removed and the spawner is told;
                // WordEngine then checks for a finished word using the part's multiplier.
                target.remove()
                bubbleSpawner.instantBubbleAction()
                Gdx.app.log("MainGameScreen", "Added to challenge: $challenge...")
                val multiplier = carPart.getScoreMultiplier()
                Gdx.app.log("MainGameScreen", "Set multiplier to $multiplier")
                wordEngine.checkCompleteChallenge(challenge, multiplier, carPart)
                bubbleEngine.layout()
                // True tells onItemToBubble to remove the bubble the letter came from.
                return true
            } catch (ex: UnableAddChallenge) {
                Gdx.app.error("MainGameScreen", "Unable to add challenge character", ex)
                return false
            }
        }

        override fun onFillBubble(bubble: Bubble): Boolean {
            // Puts the spawner's next item into the bubble and reports success.
            bubble.addActor(bubbleSpawner.itemToSpawn())
            return true
        }

        /**
         * A part shows under its challenge text; a letter can be dragged.
         */
        override fun onNewBubble(bubble: Bubble) {
            bubble.firstChildInstance<CarPart>()?.let { bubble.addActor(CarPartWordChallengeDisplay(it, bubbleLabel())) }
            // One drag listener is shared by all letter bubbles, so its from field always holds
            // the bubble of the latest drag.
            if (bubble.firstChildInstance<MovableLabel>() != null) bubble.addListener(letterDragListener)
        }

        override fun onBubbleOffScreen(bubble: Bubble) {
        }

        override fun onBubbleRemoved() {
            // The post-increment tests the old count. The first removal spawns a bubble, and after
            // that a spawn happens every SPAWN_EVERY_TIMES removals. For example, with 3, removals
            // 1, 4 and 7 spawn.
            if (spawnCount++ % BubbleSpawner.SPAWN_EVERY_TIMES == 0) bubbleSpawner.nextBubble(bubbleEngine)
        }
    }

    // Hands out challenges from the current phase's matches and scores finished ones; being inner,
    // it reaches the screen's car, spawner, level and gameOver.
    inner class WordEngine(
        val currentLevel: Level,
        val dictionary: IntHashDictionary,
        private val score: Score,
        private val roundTimer: RoundTimer
    ) {
        var characterBag: CharacterBag = CharacterBag()
        /**
         * Position in the current phase's matches; nextChallenge takes the match here and then
         * advances, so calls return matches 0, 1, 2 in turn.
         */
        private var currentMatchIndex: Int = 0
        /**
         * Finished challenges in the current phase, compared with the phase's match count and
         * reset to 0 when the next phase starts.
         */
        private var completedChallengeCount: Int = 0

        fun nextLetter() = characterBag.nextLetter()
        fun nextChallenge(): Challenge {
            Gdx.app.log("Challenge", "creating challenge")
            val currentMatch = currentLevel.currentPhase().matches[currentMatchIndex++]
            return buildChallengeFrom(currentMatch)
        }

        private fun buildChallengeFrom(match: Match): Challenge {
            val words = arrayOf<Char>()
            return FillInBlankChallenge(words, match.challenge, match)
        }

        /**
         * Does nothing unless the challenge is complete. The submitted characters are joined and
         * split on spaces, and each piece is checked on its own, so "CAT DOG" gives two words.
         * Every valid word adds the match's extra time, adds points and raises by one the car
         * status of the same kind as carPart. Returns true when at least one word was valid.
         */
        fun checkCompleteChallenge(challenge: Challenge, scoreMultiplier: Float, carPart: CarPart): Boolean {
            var addedPoints = false
            if (challenge.isComplete()) {
                completedChallengeCount++
                val words = challenge.submittedChars.joinToString("").split(" ")
                Gdx.app.debug("word", "completed challenge: $words")
                words.forEach {
                    // Locale.ROOT makes upper-casing the same on every device language, and the
                    // dictionary is queried in upper case.
                    val uppercaseWord = it.toUpperCase(Locale.ROOT)
                    val isWord = dictionary.isWord(uppercaseWord)
                    Gdx.app.log("word", "$uppercaseWord isWord: $isWord")
                    if (isWord) {
                        addedPoints = true
                        roundTimer.time += challenge.match.extraTime
                        // Points are letter score times multiplier times 100, rounded: a word
                        // worth 5 with multiplier 1.5 gives 750.
                        score.score += (Letters.getWordScore(uppercaseWord.toCharArray()) * scoreMultiplier * 100).roundToInt()
                        // The bonus goes to the screen car's status of the same kind as the part;
                        // the part object itself isn't changed.
                        when (carPart) {
                            is Engine -> car.engineStatus.let { it.current += 1 }
                            is Wheel -> car.wheelStatus.let { it.current += 1 }
                            is SparkPlug -> car.sparkPlugStatus.let { it.current += 1 }
                            is NOS -> car.nosStatus.let { it.current += 1 }
                            is Gas -> car.gasStatus.let { it.current += 1 }
                            is Steering -> car.steeringStatus.let { it.current += 1 }
                        }
                    }
                }
                // The match's spawn items are queued whether or not any word was valid.
                bubbleSpawner.addItems(
                    challenge.match.spawnItems({ c, type -> randomCarPart(c, type) },
                        { charLabel(it) })
                )
                // Once every match of the phase is finished, the final phase wins the round;
                // otherwise the count restarts and the next phase's items are queued.
                if (currentLevel.currentPhase().matches.size == completedChallengeCount) {
                    if (currentLevel.isFinalPhase()) {
                        gameOver(true)
                    } else {
                        completedChallengeCount = 0
                        currentLevel.nextPhase()
                        bubbleSpawner.addItems(
                            level.currentPhase().spawnItems({ c, type -> randomCarPart(c, type) },
                                { charLabel(it) })
                        )
                    }
                }
            }
            return addedPoints
        }
    }

    // onNewBubble looks for this type to decide which bubbles get the letter drag listener.
    class MovableLabel(text: CharSequence, style: LabelStyle) : Label(text, style),
        ItemDragListener.MoveableItem
}
