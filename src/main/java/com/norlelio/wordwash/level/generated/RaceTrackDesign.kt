/*
 * Builds race track designs through a receiver lambda and places ranges at random, non-overlapping
 * offsets inside a parent range. fitRanges keeps only each range's span, retries random starts for
 * each one, and returns the placed ranges sorted by start. The overlap and size helpers back its
 * checks.
 */
package com.norlelio.wordwash.level.generated

fun rackTrackDesign(name: String = "DSL Generated Design", init: RackTrackDesign.() -> Unit): RackTrackDesign {
  return RackTrackDesign(name = name).apply(init)
}

fun fitRanges(ranges: List<IntRange>, parentRange: IntRange = 0..60): List<IntRange> {
  val completedRanges = mutableListOf<IntRange>()

  for (range in ranges) {
    if (!range.fitsWithin(parentRange)) {
      throw IllegalArgumentException("Range is not bound inside parent's range")
    }

    // Try random offsets until the shifted range overlaps none already placed
    var found = false
    for (attempt in 0..10000) {
      val random = parentRange.random()
      // Keeps the span: range 3..5 with random start 10 becomes 10..12.
      val intRange = random..(range.last - range.first + random)
      if (intRange.last < parentRange.last) {
        if (completedRanges.none { completed ->
            completed.overlap(intRange)
          }) {
          completedRanges.add(intRange)
          found = true
          break
        }
      }
    }

    if (!found) {
      throw IllegalArgumentException(" Couldn't find spot to fit range")
    }
  }

  return completedRanges.sortedBy { it.first }
}

fun IntRange.overlap(other: IntRange) = (this.first <= other.last) && (this.last >= other.first)
infix fun IntRange.within(other: IntRange) = first >= other.first && last <= other.last
/**
 * Compares only lengths, not positions, so 40..50 fits 0..60 even when placed elsewhere.
 */
fun IntRange.fitsWithin(other: IntRange) = last - first <= other.last - other.first

fun main() {
  val design = RackTrackDesign.trackDslDesign()

  println(design)
}
