/*
 * Collects trimmed, non-blank lines into words and answers look-ups by binary search over a
 * sorted, de-duplicated array of their String hash codes. The array is rebuilt only by
 * generateIntHashes. Words appended after the last call are therefore not found until it is called
 * again, and before the first call every look-up returns false.
 */
package com.norlelio.wordwash.dictionary

import java.io.InputStream

/**
 * Word list read one word a line; look-ups search the sorted hash codes of the words, built by
 * generateIntHashes() once every list is appended.
 */
open class IntHashDictionary(wordStream: InputStream) : IWordDictionary {

    val words = mutableListOf<String>()
    private var hashes = IntArray(0)

    init {
        appendWords(wordStream)
    }

    fun appendWords(wordStream: InputStream) {
        wordStream.bufferedReader().useLines { lines ->
            lines.map { it.trim() }.filter { it.isNotEmpty() }.forEach { words += it }
        }
    }

    fun generateIntHashes() {
        // binarySearch needs the array sorted; distinct drops repeated codes, for instance from a
        // word that is in two lists.
        hashes = words.map { it.hashCode() }.distinct().sorted().toIntArray()
    }

    fun isWord(word: String): Boolean = hashes.binarySearch(word.hashCode()) >= 0

    override fun isWord(s: CharArray): Boolean = isWord(String(s))
}
