package com.norlelio.wordwash.ui

import ktx.log.logger

/**
 * Logger tagged with the MainGameScreen class for code in this file.
 */
private val LOG = logger<MainGameScreen>()
