/*
 * Runs readAudioLoop, suspending until recording stops; it returns at once if recording has not
 * started.
 */
package app.recorder

suspend fun AudioRecorder.startRecording() {
    readAudioLoop()
}
