/*
 * Records through the voice-over view model's audio recorder, with ShadowAudioRecord supplying
 * samples of value 1000, and checks the WAV file it leaves behind. The helper sets the recorder's
 * stream, buffer size and AudioRecord by hand. It runs writeAudioData on the IO dispatcher with a
 * QuaroliaAudioWriter and idles the main looper while it waits. Recording stops after at least
 * four reads, and finish() runs only after the writing job completes. The source is cleared after
 * each test.
 */
package app.recorder

import android.media.AudioFormat
import android.media.AudioRecord
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import app.quarolia.ui.QuaroliaAudioWriter
import revive.app.feature.quarolia.main.presentation.quaroliaViewModel
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class AudioRecorderTest {

    @After
    fun clearMicrophone() = ShadowAudioRecord.clearSource()

    // Records through a microphone stand-in whose reads give readOf(size) samples, each 1000; returns the file's bytes.
    private fun record(readOf: (Int) -> Int): ByteArray = runBlocking {
        // Incremented on the writing thread and read on the test thread, so it must be atomic.
        val reads = java.util.concurrent.atomic.AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(buffer: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                reads.incrementAndGet()
                Thread.sleep(5)
                // Fills only the first readOf(size) slots from offset, matching the count
                // returned.
                buffer.fill(1000, offset, offset + readOf(size))
                return readOf(size)
            }
        })
        // The voice-over's recorder, whose chunks its QuaroliaAudioWriter writes.
        val model = quaroliaViewModel(ApplicationProvider.getApplicationContext<Context>(), "wav")
        val path = model.filePath
        val recorder = model.audioRecorder
        // Opens the view model's file path afresh, truncating any earlier content.
        recorder.outputStream = DataOutputStream(FileOutputStream(path))
        // Matches the 4096-byte buffer given to the AudioRecord below.
        recorder.bufferSize = 4096
        recorder.audioRecord = AudioRecord.Builder()
            .setAudioFormat(AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(44100).setChannelMask(recorder.channelMask).build())
            .setBufferSizeInBytes(4096)
            .build()
            .apply { startRecording() }
        recorder.isRecording = true

        val job = launch(Dispatchers.IO) { recorder.writeAudioData(QuaroliaAudioWriter(model)::write) }
        // The view model hears each chunk on the main thread, which this test holds: let it run.
        fun until(done: () -> Boolean) { while (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } }
        // Four reads at 5 ms each give at least about 20 ms of samples before stopping.
        until { reads.get() >= 4 }
        recorder.stopRecording()
        // Waits for the writer to finish its last chunk, so finish() does not run while it is
        // still writing.
        until { job.isCompleted }
        recorder.finish()
        File(path).readBytes()
    }

    @Test
    fun recordingBecomesAWavFileOfTheMicrophonesSamples() {
        val bytes = record { it }
        // WAV header fields are little-endian.
        val wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(bytes, 0, 4))
        // Bytes 4 to 7 hold the RIFF chunk size: the file length less its first 8 bytes.
        assertEquals(bytes.size - 8, wav.getInt(4))
        // Bytes 28 to 31 hold the byte rate: 44100 samples a second times 2 bytes each gives
        // 88200, one channel of 16-bit samples.
        assertEquals(88200, wav.getInt(28))
        // Bytes 40 to 43 hold the data size: everything after the 44-byte header.
        assertEquals(bytes.size - 44, wav.getInt(40))
        // More than one 4096-byte buffer of samples was written.
        assertTrue(bytes.size > 44 + 4096)
        // Every 16-bit sample after the header is the 1000 the source wrote.
        assertTrue((44 until bytes.size step 2).all { wav.getShort(it) == 1000.toShort() })
    }

    // A read that fills half the buffer writes only the samples read.
    @Test
    fun aShortReadWritesOnlyTheSamplesRead() {
        // Each read fills and reports half of the requested samples.
        val bytes = record { it / 2 }
        val wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        assertTrue(bytes.size > 44 && (44 until bytes.size step 2).all { wav.getShort(it) == 1000.toShort() })
    }
}
