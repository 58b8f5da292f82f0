package com.valvivia.recorder.config

/** Where a recording's sound comes from: none, the microphone, the captured playback, or both. */
enum class AudioSource { MUTE, MIC, INTERNAL, MIC_AND_INTERNAL }
