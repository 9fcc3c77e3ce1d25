package com.alnotec.mobile.util.voice

/** List filters a voice command can apply. */
enum class FilterPreset {
    NO_PHOTO, WITH_PHOTO, UNSENT, NOT_READ
}
