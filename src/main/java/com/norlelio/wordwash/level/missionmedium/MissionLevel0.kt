/*
 * Defines one mission level: its level type and name, a race-track layout built with the
 * rackTrackDesign builder, an intro text and two word phases. Each phase pairs three challenge
 * strings with the letters offered for them, and phases() hands these back to its caller.
 */
package com.norlelio.wordwash.level.missionmedium

import com.norlelio.wordwash.level.Match
import com.norlelio.wordwash.level.Phase
import com.norlelio.wordwash.level.generated.RackTrackDesign
import com.norlelio.wordwash.level.generated.RaceTrackType
import com.norlelio.wordwash.level.generated.rackTrackDesign

class MissionLevel0 : MissionLevel() {
    override val type: Levels
        get() = Levels.Beginnings
    override val name: String
        get() = "Beginnings"

    /**
     * Segments are declared in this order: 5 with no car placement, 2 with an AI car at lane 0,
     * spot 0, 3 with none, then five groups of 10 that each put a car in a lane picked by
     * lanes.random().
     */
    override val raceTrackDesign: RackTrackDesign = rackTrackDesign("Level 1") {
        segments(5) {}
        segments(2) {
            random {
                lanes[0].spots[0] = RaceTrackType.AiCar.Any
            }
        }
        segments(3) {}
        segments(10) {
            random {
                lanes.random().spots[5] = RaceTrackType.AiCar.Any
            }
        }
        segments(10) {
            random {
                lanes.random().spots[5] = RaceTrackType.AiCar.Any
            }
        }
        segments(10) {
            random {
                lanes.random().spots[5] = RaceTrackType.AiCar.Any
            }
        }
        segments(10) {
            random {
                lanes.random().spots[5] = RaceTrackType.AiCar.Any
            }
        }
        // This last group of ten places its car at spot 3 rather than spot 5.
        segments(10) {
            random {
                lanes.random().spots[3] = RaceTrackType.AiCar.Any
            }
        }
        // Four final segments close the track.
        finalSegment {}
        finalSegment {}
        finalSegment {}
        finalSegment {}
    }

    override fun introText(): CharSequence {
        return "Finally got the car of your dreams!\n" +
            "                Take it for a ride, the world has it all right. "
    }

    private val phases = arrayOf(
        Phase(
            matches = arrayOf(
                Match(challenge = "H-"),
                Match(challenge = "A-"),
                Match(challenge = "O-")
            ),
            letters = arrayOf('A', 'B', 'M', 'D', 'T', 'E', 'I', 'O')
        ),
        Phase(
            matches = arrayOf(
                Match(challenge = "-N"),
                Match(challenge = "-P"),
                Match(challenge = "-T")
            ),
            letters = arrayOf('A', 'B', 'P', 'D', 'T', 'E', 'A')
        )
    )

    /**
     * Returns the stored array itself, built once with the level.
     */
    override fun phases() = phases
}
