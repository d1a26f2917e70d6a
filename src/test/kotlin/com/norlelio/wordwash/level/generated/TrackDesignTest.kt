/*
 * Checks fitRanges, which places sub-ranges in order inside a parent range without overlap. It
 * also checks RackTrackDesign's generated and fixed designs and the text printout made by the
 * package's main function.
 */
package com.norlelio.wordwash.level.generated

import com.norlelio.wordwash.entity.track.TrackType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class TrackDesignTest {

    @Test
    fun `ranges are fitted in order inside the parent without overlap and a range wider than it is refused`() {
        // Fourteen ranges of five positions, 70 in all, are fitted into the 301 positions of
        // 60..360.
        val ranges = fitRanges(List(14) { 1..5 }, 60..360)

        assertEquals(14, ranges.size)
        assertEquals(ranges.sortedBy { it.first }, ranges)
        assertTrue(ranges.all { it.first >= 60 && it.last <= 360 && it.last - it.first == 4 })
        // Three ranges of six positions take 18 of 61; they start at 50, close to the parent's
        // end, yet are still placed inside it at their full width.
        val midParent = fitRanges(List(3) { 50..55 }, 0..60)
        assertTrue(midParent.all { it within 0..60 && it.last - it.first == 5 })
        assertTrue(listOf(ranges, midParent).all { placed -> placed.zipWithNext().none { (a, b) -> a.overlap(b) } })
        // A range of 101 positions cannot fit in 61 and is refused.
        assertThrows(IllegalArgumentException::class.java) { fitRanges(listOf(0..100), 0..60) }
    }

    @Test
    fun `a generated design places every object and ends with four finish segments`() {
        // Generation here yields 14 segments holding exactly the 5 requested AI cars across the
        // lanes' spots.
        val design = RackTrackDesign.generate(
            6,
            RaceTrackObjects(listOf(0..11), mapOf(RaceTrackType.AiCar.Any to 5)),
            mapOf(TrackType.Basic to 10)
        )

        assertEquals(14, design.childSegments.size)
        assertEquals(5, design.childSegments.sumOf { segment -> segment.lanes.sumOf { lane -> lane.spots.count { it != null } } })
        for (built in listOf(design, RackTrackDesign.trackDesign1(), RackTrackDesign.trackDesign2())) {
            // Every design, generated or fixed, ends in four Finish segments.
            assertEquals(List(4) { TrackType.Finish }, built.childSegments.takeLast(4).map { it.trackType })
        }
        assertEquals(65, RackTrackDesign.trackDesign2().childSegments.size)
    }

    @Test
    fun `the printer shows the name, a row of symbols per lane between dashed lines`() {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // main prints to System.out, so its output is captured in a UTF-8 stream, and the previous
        // stream is put back even if main throws.
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            main()
        } finally {
            System.setOut(stdout)
        }

        val lines = out.toString("UTF-8").lines()
        // A border is 12 dashes repeated 61 times, 732 in all, followed by a space.
        val dashes = "-".repeat(12 * 61) + " "
        assertEquals(listOf("Level 1 : ", dashes), lines.take(2))
        assertEquals(dashes, lines[4])
        // The rows at indices 2 and 3 are the lanes; each starts with 30 "- " pairs and holds at
        // least one AI-car symbol.
        assertTrue(lines.subList(2, 4).all { it.startsWith("- ".repeat(30)) && RaceTrackType.AiCar.Any.symbol in it })
    }
}
