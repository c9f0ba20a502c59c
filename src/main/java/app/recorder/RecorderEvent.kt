package app.recorder

/** The recorder controls' gestures. */
sealed interface RecorderEvent {
    /** The record button is pressed: recording starts. */
    object Tick : RecorderEvent

    /** The record button is released: recording stops. */
    object Done : RecorderEvent

    /** The recording time is up. */
    object Stop : RecorderEvent

    /** A tap on the recorded voice's button: play or pause it. */
    object Start : RecorderEvent

    /** The recording is thrown away, for a new one. */
    object Undo : RecorderEvent
}

/** The controls' circle grows from the record button once recording starts. */
enum class RevealState { Collapsed, Expanded }
