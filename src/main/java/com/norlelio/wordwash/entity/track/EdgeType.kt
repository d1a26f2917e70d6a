/*
 * Marks a track edge as left, right or none.
 */
package com.norlelio.wordwash.entity.track

enum class EdgeType {
    LEFT, RIGHT, NONE
}
