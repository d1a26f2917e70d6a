/*
 * Sets up one mission level: a sequence of word-building phases, the level's intro text and name,
 * its starting gas, its music, and a race track. The first phase asks for four random three-letter
 * matches with CarPartType.Gas, over a partly random rack. The later phases use pattern strings
 * that start with a fixed letter followed by two dashes, each over a fixed letter array. The track
 * starts empty, then alternates gas pickups with barrels, then moves to denser barrels and AI cars
 * before four final segments.
 */
package com.norlelio.wordwash.level.missionmedium

import com.norlelio.wordwash.entity.CarPartType
import com.norlelio.wordwash.level.Match
import com.norlelio.wordwash.level.Phase
import com.norlelio.wordwash.level.generated.RackTrackDesign
import com.norlelio.wordwash.level.generated.RaceTrackType.AiCar
import com.norlelio.wordwash.level.generated.RaceTrackType.RoadCarPartType.Gas
import com.norlelio.wordwash.level.generated.RaceTrackType.RoadHazardType.TrafficBarrel
import com.norlelio.wordwash.level.generated.rackTrackDesign
import com.norlelio.wordwash.ui.MusicAssets

class MissionLevel2 : MissionLevel() {
  /**
   * Built once in init; phases() returns this same array instead of building a new one per call.
   */
  private val phases: Array<Phase>

  init {
    // Local shorthand for Match(word), used only by the phase table below.
    fun match(word: String) = Match(word)

    phases = arrayOf(
      Phase(
        arrayOf(
          Match.randomMatch(3, carPartType = CarPartType.Gas),
          Match.randomMatch(3, carPartType = CarPartType.Gas),
          Match.randomMatch(3, carPartType = CarPartType.Gas),
          Match.randomMatch(3, carPartType = CarPartType.Gas),
        ),
        randomLetters(5) + randomVowels(3)
      ),
      Phase(
        arrayOf(
          match("D--"),
          match("F--"),
          match("G--"),
        ),
        randomLetters(5)
      ),
      Phase(
        arrayOf(
          match("H--"),
          match("J--"),
          match("K--"),
        ),
        arrayOf('A', 'B', 'M', 'D', 'T', 'E', 'I', 'O')
      ),
      Phase(
        arrayOf(
          match("L--"),
          match("M--"),
          match("N--"),
        ),
        arrayOf('A', 'B', 'P', 'D', 'T', 'E', 'A')
      ),
      Phase(
        arrayOf(
          match("P--"),
          match("R--"),
          match("S--"),
        ),
        arrayOf('A', 'B', 'C', 'D', 'T', 'E', 'A')
      ),
      Phase(
        arrayOf(
          match("T--"),
          match("V--"),
          match("W--"),
        ),
        arrayOf('A', 'B', 'C', 'D', 'T', 'E', 'A')
      ),
      Phase(
        arrayOf(
          match("Y--"),
          match("Z--"),
        ),
        arrayOf('A', 'B', 'C', 'D', 'T', 'E', 'A')
      )
    )
  }

  override fun phases(): Array<Phase> = phases

  override fun introText(): CharSequence {
    return "Whalo the whale still needs a pancreas, but now you're low on gas!\nTry and get more gas quickly are you are gonna stall. \n"
  }

  override val type: Levels
    get() = Levels.RoundTheWorld

  /**
   * Only Gas appears in the map, scaled by 0.35f, which matches the intro text about running low
   * on gas.
   */
  override fun carPartStartModifiers(): Map<CarPartType, Float> =
    mapOf(CarPartType.Gas to 0.35f)

  override val name: String
    get() = "Motor City"

  /**
   * The builder takes its blocks in order, so each segments(n) call adds n segments after the ones
   * before it.
   */
  override val raceTrackDesign: RackTrackDesign = rackTrackDesign("Level 3") {
    // Four segments with empty blocks, so nothing is placed on them.
    segments(4) {}
    // Odd variant: gas at spots 0 and 1 of the first lane, with barrels later in that same lane at
    // spots 4 and 5.
    segments(1) {
      random {
        lanes.first().apply {
          spots[0] = Gas; spots[1] = Gas
          spots[4] = TrafficBarrel; spots[5] = TrafficBarrel
        }
      }
    }
    // Even variant: gas again at spots 0 and 1 of the first lane, but the barrels sit at spots 2
    // and 3 of the second lane; the two variants alternate across six single segments.
    segments(1) {
      random {
        lanes.first().apply { spots[0] = Gas; spots[1] = Gas }
        lanes[1].apply { spots[2] = TrafficBarrel; spots[3] = TrafficBarrel }
      }
    }
    segments(1) {
      random {
        lanes.first().apply {
          spots[0] = Gas; spots[1] = Gas
          spots[4] = TrafficBarrel; spots[5] = TrafficBarrel
        }
      }
    }
    segments(1) {
      random {
        lanes.first().apply { spots[0] = Gas; spots[1] = Gas }
        lanes[1].apply { spots[2] = TrafficBarrel; spots[3] = TrafficBarrel }
      }
    }
    segments(1) {
      random {
        lanes.first().apply {
          spots[0] = Gas; spots[1] = Gas
          spots[4] = TrafficBarrel; spots[5] = TrafficBarrel
        }
      }
    }
    segments(1) {
      random {
        lanes.first().apply { spots[0] = Gas; spots[1] = Gas }
        lanes[1].apply { spots[2] = TrafficBarrel; spots[3] = TrafficBarrel }
      }
    }
    // Barrels fill spots 1 to 5 of a lane chosen with lanes.random(), leaving only spot 0 of that
    // lane free.
    segments(5) {
      random {
        lanes.random().apply {
          spots[1] = TrafficBarrel; spots[2] = TrafficBarrel
          spots[3] = TrafficBarrel; spots[4] = TrafficBarrel
          spots[5] = TrafficBarrel
        }
      }
    }
    segments(5) {
      random {
        lanes.random().apply {
          spots[1] = TrafficBarrel; spots[2] = TrafficBarrel
          spots[3] = TrafficBarrel; spots[4] = TrafficBarrel
          spots[5] = TrafficBarrel
        }
      }
    }
    // Sparser pattern, with barrels only at spots 1, 3 and 5 of the chosen lane.
    segments(10) {
      random {
        lanes.random().apply {
          spots[1] = TrafficBarrel; spots[3] = TrafficBarrel
          spots[5] = TrafficBarrel
        }
      }
    }
    segments(10) {
      random {
        lanes.random().apply {
          spots[1] = TrafficBarrel; spots[2] = TrafficBarrel
          // Barrels at spots 1 to 3, with an AI car of any kind at spot 5.
          spots[3] = TrafficBarrel; spots[5] = AiCar.Any
        }
      }
    }
    segments(10) {
      random {
        lanes.random().apply {
          spots[1] = TrafficBarrel; spots[3] = TrafficBarrel
          spots[5] = TrafficBarrel
        }
      }
    }
    segments(10) {
      random {
        // Only an AI car at spot 3; no barrels.
        lanes.random().apply { spots[3] = AiCar.Any }
      }
    }
    // Four final segments with empty blocks close the track.
    finalSegment {}
    finalSegment {}
    finalSegment {}
    finalSegment {}
  }

  override val music: MusicAssets = MusicAssets.RUTH
}
