/*
 * Defines the serializable kinds of objects placed on a race track, grouped into cars, road
 * hazards and car parts. Each kind is a singleton carrying a symbol string that ends in a space.
 */
package com.norlelio.wordwash.level.generated

import kotlinx.serialization.Serializable

@Serializable
sealed class RaceTrackType {
    @Serializable
    sealed class AiCar(override val symbol: String) : RaceTrackType() {
        @Serializable
        object Any : AiCar("\uD83D\uDE97 ")

        @Serializable
        object Ambulance : AiCar("A ")
    }

    @Serializable
    sealed class RoadHazardType(override val symbol: String) : RaceTrackType() {
        @Serializable
        object TrafficBarrel : RoadHazardType("\uD83D\uDEE2 ")

        @Serializable
        object Dirt : RoadHazardType("# ")
    }

    @Serializable
    sealed class RoadCarPartType(override val symbol: String) : RaceTrackType() {
        @Serializable
        object Gas : RoadCarPartType("\u26FD ")
    }

    /**
     * Each object passes its symbol up through its group's constructor.
     */
    abstract val symbol: String
}
