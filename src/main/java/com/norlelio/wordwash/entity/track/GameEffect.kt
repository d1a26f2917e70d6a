/*
 * Closed, serializable set of game effects, whose only case is tire damage.
 */
package com.norlelio.wordwash.entity.track

import kotlinx.serialization.Serializable

@Serializable
sealed class GameEffect {

    @Serializable
    object TireDamage : GameEffect()
}
