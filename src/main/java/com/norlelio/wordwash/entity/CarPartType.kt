/*
 * Lists the car part kinds as singletons, each with a wear threshold: Gas has 10.0 and every other
 * kind has 7.5.
 */
package com.norlelio.wordwash.entity

sealed class CarPartType(val wearThreshold: Float) {
    object Engine : CarPartType(7.5f)
    object Steering : CarPartType(7.5f)
    object Gas : CarPartType(10.0f)
    object SparkPlug : CarPartType(7.5f)
    object Wheel : CarPartType(7.5f)
    object NOS : CarPartType(7.5f)
    object Random : CarPartType(7.5f)
}
