/*
 * Declares the DSL marker that stops nested builder blocks from reaching outer receivers
 * implicitly.
 */
package com.norlelio.wordwash.level.generated

@DslMarker
annotation class RaceTrackDsl
