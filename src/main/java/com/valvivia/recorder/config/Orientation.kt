package com.valvivia.recorder.config

/** The orientation a recording is made in; AUTO follows the screen. */
enum class Orientation { AUTO, PORTRAIT, LANDSCAPE }
