/*
 * Defines a playable mission level: its intro text, level type, display name, a race track layout
 * and a fixed series of word-puzzle phases. The track is built with the rackTrackDesign builder
 * from blocks of segments in the order written. Empty blocks add plain road, and the other blocks
 * place AI cars and traffic barrels at set spots in a lane, followed by four final segments. The
 * phases array is built once when the level is constructed and handed back by phases(). Each Phase
 * pairs a letter set with challenge patterns, and some challenges carry nested follow-up matches.
 */
package com.norlelio.wordwash.level.missionmedium

import com.norlelio.wordwash.level.Match
import com.norlelio.wordwash.level.Phase
import com.norlelio.wordwash.level.generated.RackTrackDesign
import com.norlelio.wordwash.level.generated.RaceTrackType
import com.norlelio.wordwash.level.generated.rackTrackDesign

class MissionLevel1: MissionLevel() {

    /**
     * The three sentences are joined with "\n" so they show as separate lines, and the result is
     * returned as a CharSequence.
     */
    override fun introText(): CharSequence =
        "The birds took flight, agitated by the moans of the hurt whale. \n" +
                "He searches for a hero that can recover new body parts, will you answer? \n" +
                "Save him, bring him his new lung!"

    /**
     * The getter returns the same enum constant on every call, so the level's type never changes
     * at runtime.
     */
    override val type: Levels
        get() = Levels.ScrubADub

    /**
     * The builder runs once, when the property is initialized at construction, under the label
     * "Level 1". Blocks are listed from the start of the track to its end.
     */
    override val raceTrackDesign: RackTrackDesign = rackTrackDesign("Level 1") {
        // The empty block still adds five segments, leaving open road before the first car
        // appears.
        segments(5) {

        }
        segments(2) {
            random {
                // lanes[0] always picks the first lane, so this AI car is not moved to a random
                // lane the way cars in later blocks are.
                lanes[0].apply {
                    spots[0] = RaceTrackType.AiCar.Any
                }
            }
        }
        segments(3) {

        }
        segments(10) {
            random {
                // lanes.random() picks one lane with Kotlin's standard random. Barrels fill spots
                // 2, 3 and 4 in a row, and an AI car takes the next spot, 5.
                lanes.random().apply {
                    spots[2] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[3] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[4] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[5] = RaceTrackType.AiCar.Any
                }
            }
        }
        segments(10) {
            random {
                lanes.random().apply {
                    // Barrels sit at spots 1, 3 and 5, leaving gaps at 2 and 4 within the chosen
                    // lane.
                    spots[1] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[3] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[5] = RaceTrackType.RoadHazardType.TrafficBarrel
                }
            }
        }
        segments(10) {
            random {
                // This block matches the barrel run at 2–4 but starts one spot earlier, at 1–3.
                // Spot 4 stays empty before the AI car at 5.
                lanes.random().apply {
                    spots[1] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[2] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[3] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[5] = RaceTrackType.AiCar.Any
                }
            }
        }
        segments(10) {
            random {
                // This block repeats the alternating 1-3-5 barrel pattern from two blocks earlier.
                lanes.random().apply {
                    spots[1] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[3] = RaceTrackType.RoadHazardType.TrafficBarrel
                    spots[5] = RaceTrackType.RoadHazardType.TrafficBarrel
                }
            }
        }
        segments(10) {
            random {
                lanes.random().apply {
                    // This block places only a single AI car at spot 3, with no barrels.
                    spots[3] = RaceTrackType.AiCar.Any
                }
            }
        }
        // The track ends with four finalSegment blocks, all left empty.
        finalSegment {
        }
        finalSegment {
        }
        finalSegment {
        }
        finalSegment {
        }
    }

    /**
     * Each Phase is created once, at construction, so letters drawn here stay fixed for the
     * level's lifetime. In the first phase, two calls to characterBag.nextLetter() add to eight
     * listed letters, giving ten in all. Each randomLetters(1) call is passed to a single match.
     * Where Match gets a third positional argument, that argument is an array of nested matches.
     * Letter sets may repeat a letter, such as 'A', more than once.
     */
    private val phases = arrayOf(
            Phase(
                    letters = arrayOf('A','B','C','D', 'T', 'E', 'A', 'I', characterBag.nextLetter(), characterBag.nextLetter()),
                matches = arrayOf(
                    Match(
                        challenge = "A--",
                        letters = randomLetters(1),
                            arrayOf(
                                Match(
                                    challenge = "--S"
                                )
                            )
                        ),
                        Match(
                                challenge = "B--",
                                letters = randomLetters(1),
                                arrayOf(
                                        Match(
                                                challenge = "--P"
                                        )
                                )
                        ),
                        Match(
                            challenge = "C--",
                            letters = randomLetters(1)
                        )
                    )
            ),
            Phase(
                    letters = arrayOf('A','B','G','D', 'T', 'E', 'U', 'N'),
                    matches = arrayOf(
                        Match(
                            challenge = "D--",
                                matches = arrayOf(
                                    Match(
                                        challenge = "--P"
                                    ),
                                    Match(
                                        challenge = "B--P"
                                    )
                                )
                        ),
                        Match(
                            challenge = "F--"
                        ),
                        Match(
                            challenge = "G--"
                        )
                    )
            ),
            Phase(
                    letters = arrayOf('A','B','M','D', 'T', 'E', 'I', 'O'),
                    matches = arrayOf(
                            Match(
                                challenge = "H--"
                            ),
                            Match(
                                challenge = "J--"
                            ),
                            Match(
                                challenge = "K--"
                            )
                    )
            ),
            Phase(
                    letters = arrayOf('A','B','P','D', 'T', 'E', 'A'),
                    matches = arrayOf(
                            Match(
                                challenge = "L--"
                            ),
                            Match(
                                challenge = "M--"
                            ),
                            Match(
                                challenge = "N--"
                            )
                    )
            ),
            Phase(
                    letters = arrayOf('A','B','C','D', 'T', 'E', 'A'),
                    matches = arrayOf(
                            Match(
                                challenge = "P--"
                            ),
                            Match(
                                challenge = "R--"
                            ),
                            Match(
                                challenge = "S--"
                            )
                    )
            ),
            Phase(
                    letters = arrayOf('A','B','C','D', 'T', 'E', 'A'),
                    matches = arrayOf(
                            Match(
                                challenge = "T--"
                            ),
                            Match(
                                challenge = "V--"
                            ),
                            Match(
                                challenge = "W--"
                            )
                    )
            ),
            Phase(
                    letters = arrayOf('A','B','C','D', 'T', 'E', 'A'),
                    matches = arrayOf(
                            Match(
                                challenge = "Y--"
                            ),
                            Match(
                                challenge = "Z--"
                            )
                    )
            )
    )

    /**
     * The "\n" splits the displayed name across two lines.
     */
    override val name: String
        get() = "Scrub \n A Dub Dub"

    /**
     * This returns the same array instance on every call, so any change a caller makes to it
     * persists for later calls.
     */
    override fun phases() = phases
}
