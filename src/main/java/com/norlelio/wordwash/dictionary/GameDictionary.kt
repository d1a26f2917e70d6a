package com.norlelio.wordwash.dictionary

import com.badlogic.gdx.Gdx

/**
 * Dictionary to be used in app, loaded from the bundled word lists.
 */
class GameDictionary: IntHashDictionary(
    Gdx.files.internal("word/words_to_7_0.txt").read())
{
    init {
        appendWords(Gdx.files.internal("word/words_to_7_1.txt").read())
        // Hashes are generated only after both word lists have been read.
        generateIntHashes()
    }
}
