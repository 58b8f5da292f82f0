/*
 * Models the recorder's states as a sealed hierarchy that broadcasts carry in serialized form.
 * Countdown ticks and results are data classes. Recording and paused are singletons, and the query
 * methods compare them by identity, so deserialization must hand back those same objects. A
 * RecordingResult's uri is transient, so a deserialized copy arrives without it and keeps only
 * error and path.
 */
package capture

import android.net.Uri
import java.io.Serializable

/**
 * The recorder's state as the service reports it: a countdown tick, recording, paused, or the
 * result of the last recording (idle). It travels inside broadcasts, so it is Serializable.
 */
sealed class RecorderState : Serializable {

    /** Seconds left before the recording starts. */
    data class CountdownTick(@JvmField val seconds: Int) : RecorderState()

    /**
     * readResolve returns the singleton in place of the copy that Java serialization creates, so
     * identity checks still hold after a broadcast.
     */
    object Recording : RecorderState() {
        private fun readResolve(): Any = Recording
    }

    /** The recording is paused. */
    object Paused : RecorderState() {
        private fun readResolve(): Any = Paused
    }

    /** Idle, after a recording ended with a saved file or an error, or before the first one. */
    data class RecordingResult @JvmOverloads constructor(
        @JvmField val error: Throwable? = null,
        @Transient @JvmField val uri: Uri? = null,
        @JvmField val path: String? = null
    ) : RecorderState()

    /**
     * Identity comparison works only because readResolve keeps one instance per object; canPause
     * and canResume rely on the same two states.
     */
    fun isRecording(): Boolean = this === Recording

    fun isPaused(): Boolean = this === Paused

    fun canPause(): Boolean = this === Recording

    fun canResume(): Boolean = this === Paused
}
