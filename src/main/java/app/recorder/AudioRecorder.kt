package app.recorder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.math.abs
import kotlin.math.log10
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.AppLog

@SuppressLint("MissingPermission")
class AudioRecorder(
    internal val filePath: String,
    internal val sampleRate: Int,
    private val channelCount: Int,
    channelCount_: Int,          // 1=mono, 2=stereo
) {
    /**
     * A channelCount_ of 1 selects mono; any other value selects stereo.
     */
    internal val channelMask = if (channelCount_ == 1)
        AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO

    internal var audioRecord: AudioRecord? = null
    internal var recordingJob: Job? = null
    internal var isRecording = false
    internal var outputStream: DataOutputStream? = null
    internal var bufferSize = 0
    internal val scope = CoroutineScope(SupervisorJob())

    // Emits each PCM buffer read from the recorder
    private val _chunks = MutableSharedFlow<Result<ShortArray>>()
    val chunkFlow: SharedFlow<Result<ShortArray>> = _chunks

    // Emits the level of each read buffer in decibels
    private val _levels = MutableSharedFlow<Float>()
    val levels: SharedFlow<Float> = _levels.asSharedFlow()

    /** The recorder's results; a failure ends the recording. */
    val audioData: SharedFlow<Result<ShortArray>> get() = chunkFlow

    /** Where the view model reports a failure to set up or write the recording. */
    internal val errors: MutableSharedFlow<Result<ShortArray>> get() = _chunks

    internal val audioSource = MediaRecorder.AudioSource.MIC

    /**
     * Returns at once unless a recorder exists and is already recording. The exit check runs after
     * each read, so one more buffer can be emitted after stopRecording.
     */
    suspend fun readAudioLoop() {
        // Each 16-bit sample is two bytes, so 4096 buffer bytes give 2048 samples.
        val buffer = ShortArray(bufferSize / 2)
        val recordLocal = audioRecord ?: return
        if (!isRecording || recordLocal.recordingState != AudioRecord.RECORDSTATE_RECORDING) return

        while (true) {
            val read = recordLocal.read(buffer, 0, buffer.size)
            // Only the samples read are emitted, in a new array; a negative read is emitted as a failure.
            _chunks.emit(
                if (read >= 0) Result.success(buffer.copyOf(read))
                else Result.failure(IOException("AudioRecord read returned $read"))
            )

            // A negative read is an error code, so no level is emitted for it. A read of zero is
            // skipped to avoid dividing by zero.
            if (read >= 0) {
                // mean absolute sample value converted to decibels
                var sum = 0
                for (i in 0 until read) sum += abs(buffer[i].toInt())
                if (read > 0) {
                    // The mean is an integer before scaling. A mean of 3276 gives about -20 + 90.3
                    // = 70.3 dB, full scale 32767 gives 90.3, and a mean of 0 gives negative
                    // infinity.
                    _levels.emit(20 * log10(sum / read / 32767f) + 90.3087f)
                }
            }

            if (!isRecording || recordLocal.recordingState != AudioRecord.RECORDSTATE_RECORDING) break
        }
    }

    /**
     * Writes the 44-byte header at offset 0 of the file, over the bytes already there.
     */
    internal fun rawToFile(file: File, sampleRate: Int) {
        RandomAccessFile(file, "rw").use { wav ->
            val format =
                if (channelMask == AudioFormat.CHANNEL_IN_MONO) 1 else 2

            wav.seek(0)
            wav.writeAscii("RIFF")
            // The recording starts with 44 reserved bytes, so RIFF size is the file length less 8.
            wav.writeLeInt((file.length() - 8).toInt())
            wav.writeAscii("WAVE")

            // fmt chunk (16 bytes)
            wav.writeAscii("fmt ")
            wav.writeLeInt(16)                   // PCM header size
            wav.write(1); wav.write(0)               // audio format = 1 (PCM)
            // Channel count as a little-endian 16-bit value: 1 for mono, 2 for stereo.
            wav.write(format.toShort().toInt()); wav.write(format.toShort().toInt() shr 8)  // mono/stereo
            wav.writeLeInt(sampleRate)               // sample rate
            wav.writeLeInt(sampleRate * 2 * format)  // byte rate
            wav.write(2 * format); wav.write(0)       // block align
            wav.write(16); wav.write(0)                 // bits per sample

            // -------- data chunk --------
            wav.writeAscii("data")
            // Data size is the file length less the header.
            wav.writeLeInt((file.length() - 44).toInt())

            AppLog.d("rawToFile finished")
        }
    }

    /**
     * RandomAccessFile.write keeps only the low 8 bits, so this writes four bytes little-endian.
     * For example, 44100 becomes 44 AC 00 00.
     */
    private fun RandomAccessFile.writeLeInt(value: Int) {
        write(value)
        write(value shr 8)
        write(value shr 16)
        write(value shr 24)
    }

    private fun RandomAccessFile.writeAscii(s: String) {
        // Each char code is written as a single byte.
        for (c in s) write(c.code)
    }

    /**
     * The flag is cleared first so the read loop exits on its next check. The recorder is stopped
     * and released only in states that allow it, and the reference is nulled so a second call
     * returns at once.
     */
    fun stopRecording() {
        isRecording = false
        val recorder = audioRecord ?: return
        if (recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) recorder.stop()
        if (recorder.state == AudioRecord.STATE_INITIALIZED) recorder.release()
        recordingJob?.cancel()
        recordingJob = null
        audioRecord = null
    }

    /**
     * Reads until recording stops and appends each buffer to [outputStream] as 16-bit little-endian
     * PCM. Reading and writing share one thread, so a buffer is written before the next read
     * refills it.
     */
    internal suspend fun writeAudioData(write: (Result<ShortArray>) -> Unit) = withContext(Dispatchers.IO.limitedParallelism(1)) {
        // Room for the header that finish() writes.
        outputStream?.write(ByteArray(WAV_HEADER_SIZE.toInt()))
        val writer = launch(start = CoroutineStart.UNDISPATCHED) {
            chunkFlow.collect(write)
        }
        startRecording()
        writer.cancel()
    }

    /** Closes the file and writes its WAV header. */
    fun finish() = completeRecording()

    /** Plays the WAV file at [path] to its end; cancelling stops it. */
    suspend fun play(path: String) = withContext(Dispatchers.IO) {
        val channelOut = if (channelMask == AudioFormat.CHANNEL_IN_MONO)
            AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        val track = AudioTrack.Builder()
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelOut)
                    .build()
            )
            .setBufferSizeInBytes(AudioTrack.getMinBufferSize(sampleRate, channelOut, AudioFormat.ENCODING_PCM_16BIT))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
        try {
            track.play()
            File(path).inputStream().buffered().use { input ->
                input.skip(WAV_HEADER_SIZE)
                val buffer = ByteArray(4096)
                while (isActive) {
                    val read = input.read(buffer)
                    if (read <= 0) break
                    track.write(buffer, 0, read)
                }
            }
            track.stop()
        } finally {
            track.release()
        }
    }

    private companion object {
        const val WAV_HEADER_SIZE = 44L
    }
}
