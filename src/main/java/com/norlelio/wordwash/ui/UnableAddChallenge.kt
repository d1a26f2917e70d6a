package com.norlelio.wordwash.ui

/**
 * Thrown when a letter is added to a challenge with no '-' left to fill.
 */
class UnableAddChallenge(message: String) : IllegalStateException(message)
