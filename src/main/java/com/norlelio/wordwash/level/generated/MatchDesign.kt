/*
 * Picks the dictionary words whose length equals the requested length, keeping dictionary order.
 */
package com.norlelio.wordwash.level.generated

import com.norlelio.wordwash.dictionary.IntHashDictionary

class MatchDesign(private val dictionary: IntHashDictionary) {

  fun find(length: Int): List<String> {
    return dictionary.words.filter {
      it.length == length
    }
  }

}
