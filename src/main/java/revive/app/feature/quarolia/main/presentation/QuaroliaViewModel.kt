/*
 * Runs a voice-over screen: it records the microphone into a WAV file in the cache directory, lets
 * the user play, seek or delete that take, and then sends it with the navigation's
 * ProcessingResult to the repository for lip-sync, showing the returned media as a preview. Every
 * user action arrives as a PreviewEvent in handleEvent, which moves state from Initial to Content
 * (whose recorderState goes Idle, Recording, Recorded), then Loading and Preview; Loading and
 * Preview keep the Content they came from so back and close can return to it. Running work is kept
 * in Job fields so later events can cancel it. Counters kept in simpleDataSource and preferences
 * drive the ad schedule and the lip-sync paywall.
 */
package revive.app.feature.quarolia.main.presentation

import ads.AdsSettings
import ads.RemoteAdsSettings
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.presentation.BaseViewModel
import app.billing.BillingRepository
import feature.events.PreviewEvent
import contract.RevoiceEffect
import contract.RevoiceUiState
import app.quarolia.data.QuaroliaRepositoryImpl
import datasource.SimpleDataSource
import concurrency.AppDispatchers
import domain.RevoiceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import logging.AppLog as AppLogger
import mapping.toAnalyticsValue
import navargs.RevoiceNavArgs
import app.subscription.billing.ImageFile as PaywallSource
import app.preferences.PreferenceStore as Preferences
import app.quarolia.ui.QuaroliaAudioWriter
import app.quarolia.ui.screenEnterStateCheckJob
import app.quarolia.ui.shareContentJob
import app.recorder.AudioRecorder
import app.recorder.RecorderUiState
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.preview.presentation.model.ProcessingResult
import share.Sharer
import android.net.Uri
import java.io.BufferedOutputStream
import java.io.File
import kotlinx.coroutines.delay
import java.io.DataOutputStream
import java.io.FileOutputStream

/**
 * Starts in RevoiceUiState.Initial(0) and only reaches Content once the ScreenEntered event sent
 * at the end of init is handled; some constructor parameters are re-exposed below under interface
 * types.
 */
class QuaroliaViewModel(
    context: Context,
    appDispatchers: AppDispatchers,
    savedStateHandle: SavedStateHandle,
    mediaRepository: QuaroliaRepositoryImpl,
    val billingRepository: BillingRepository,
    val simpleDataSource: SimpleDataSource,
    quotaConfig: RemoteAdsSettings,
    val configProvider: Sharer,
    val analytics: ReviveAnalytics,
    val preferences: Preferences,
) : BaseViewModel<RevoiceUiState, PreviewEvent, RevoiceEffect>(RevoiceUiState.Initial(0)) {

    /**
     * Set while the recorded take is playing; cancelled on pause, by PlaybackStopped and whenever
     * the state leaves Content.
     */
    var playbackJob: Job? = null
    /**
     * Only ever cancelled and cleared, together with lipsyncJob, by cancelPlayback.
     */
    var previewJob: Job? = null
    /**
     * The running lip-sync request from startLipsync; cancelPlayback cancels it, and that
     * cancellation is rethrown there rather than shown as an error.
     */
    var lipsyncJob: Job? = null
    /**
     * Timer started with each recording; it sends RecordingInterrupted after
     * MAX_RECORD_DURATION_SEC unless onRecordingStopped cancels it first.
     */
    var recordLimitJob: Job? = null

    /**
     * Exposes the concrete repository only as RevoiceRepository; this class calls prepare, lipsync
     * and setFavorite on it.
     */
    val mediaRepository: RevoiceRepository = mediaRepository
    val quotaConfig: AdsSettings = quotaConfig

    val navArgs: RevoiceNavArgs
    val filePath: String
    val audioRecorder: AudioRecorder

    init {
        // Navigation must put a ProcessingResult under this key, otherwise the view model cannot
        // be built.
        val processingResult = savedStateHandle.get<ProcessingResult>("processingResult")
            ?: throw RuntimeException("'processingResult' argument is mandatory, but was not present!")
        navArgs = RevoiceNavArgs(processingResult)
        // Each recording overwrites this one cache file, because FileOutputStream opens it without
        // append; playback, the lip-sync upload and the duration all read the same path.
        filePath = context.cacheDir.path + "/quarolia.wav"
        audioRecorder = AudioRecorder(filePath, 44100, 1, 1)

        val savedData = analytics.savedData
        analytics.hub.screens.log(
            "user_content_record_screen_open",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "reface_type" to "voiceover",
                "content_source" to toAnalyticsValue(savedData.contentSource),
            )
        )

        // Appends each reported amplitude to the Recording state's waveform; amplitudes that
        // arrive in any other state or recorder phase leave the state unchanged, so late levels
        // after a stop don't alter the saved waveform.
        audioRecorder.levels
            .onEach { amplitude ->
                updateState {
                    val state = this
                    val content = state as? RevoiceUiState.Content ?: return@updateState state
                    val recording = content.recorderState as? RecorderUiState.Recording
                        ?: return@updateState state
                    content.copy(recorderState = recording.copy(audioData = recording.audioData + amplitude))
                }
            }
            .launchIn(viewModelScope + appDispatchers.io)

        // Only failures are acted on: a failed result ends the recording as Stop would, turning
        // what was captured into a Recorded take.
        audioRecorder.audioData
            .onEach { result ->
                if (result.isFailure) {
                    onRecordingStopped()
                }
            }
            .launchIn(viewModelScope)

        // Leaving Content for Loading or Preview stops any playback, so the take doesn't keep
        // playing behind the lip-sync screens.
        state
            .onEach { current ->
                if (current !is RevoiceUiState.Content) {
                    playbackJob?.cancel()
                }
            }
            .launchIn(viewModelScope)

        // Handled by handleEvent, which replaces the Initial state with Content for this result.
        sendEvent(PreviewEvent.ScreenEntered(processingResult))
    }

    /**
     * Emitted once per Proceed event; with no replay or buffer, emit drops the value when nobody
     * collects and otherwise suspends until every collector has it.
     */
    val proceedSignal = MutableSharedFlow<Unit>()

    // True when the user is not premium and the animate count hits the configured start/interval schedule
    suspend fun isQuotaTriggered(): Boolean {
        if (billingRepository.isPremium()) {
            return false
        }
        val count = simpleDataSource.getLong("successful_animate_count")
        val startCount = quotaConfig.startCount()
        // A value of -1 for either the start count or the interval turns the schedule off.
        if (startCount == -1L) {
            return false
        }
        if (count < startCount) {
            return false
        }
        val interval = quotaConfig.repeatInterval()
        if (interval == -1L) {
            return false
        }
        // Example: startCount 3 and interval 2 trigger at counts 3, 5 and 7, not at 4 or 6; a
        // count of 2 is below the start and never triggers.
        return (count - startCount) % interval == 0L
    }

    override fun onCleanup() {
        // Stops the recorder when the view model is cleaned up, so a recording in progress does
        // not outlive the screen.
        audioRecorder.stopRecording()
    }

    override suspend fun handleEvent(event: PreviewEvent) {
        // Used only as the analytics type for the log calls below.
        val refaceType = ReviveAnalytics.RefaceType.VOICEOVER
        when (event) {
            is PreviewEvent.ScreenEntered -> {
                updateState {
                    RevoiceUiState.Content(event.processingResult, RecorderUiState.Idle(null))
                }
                // Lets the screen check the mic permission early, so a flag is set on the state
                // before the first record tap reads it.
                setEffect { RevoiceEffect.CheckMicPermission }
                // The hint shows if the recorder is still idle a while later.
                viewModelScope.launch { screenEnterStateCheckJob() }
                // prepare runs in its own coroutine so handling the event does not wait on the
                // repository.
                viewModelScope.launch {
                    mediaRepository.prepare(navArgs.processingResult)
                }
            }

            PreviewEvent.PlayClicked -> {
                // Logged on every tap, even when there is no take to play.
                analytics.logPlayTap(null, refaceType, null, null, false)
                val content = state.value as? RevoiceUiState.Content ?: return
                val recorded = content.recorderState as? RecorderUiState.Recorded ?: return
                val updated = recorded.copy(isPlaying = !recorded.isPlaying)
                updateState { content.copy(recorderState = updated) }
                // When play returns, the coroutine sends PlaybackStopped, which resets isPlaying;
                // pausing instead cancels the job and stores null.
                playbackJob = if (updated.isPlaying) {
                    viewModelScope.launch {
                        audioRecorder.play(filePath)
                        sendEvent(PreviewEvent.PlaybackStopped)
                    }
                } else {
                    playbackJob?.cancel()
                    null
                }
            }

            PreviewEvent.RecordClicked -> {
                val savedData = analytics.savedData
                analytics.hub.events.log(
                    "user_record_tap",
                    mapOf(
                        "session_id" to savedData.sessionId,
                        "content_type" to "animation",
                        "reface_type" to "voiceover",
                        "content_source" to toAnalyticsValue(savedData.contentSource),
                    )
                )
                // Without permission the tap only asks for it; the user must tap record again once
                // it is granted.
                if (!state.value.isPermissionGranted()) {
                    setEffect { RevoiceEffect.RequestMicPermission }
                    return
                }
                val current = state.value
                // Only an Idle recorder starts a new take; taps while Recording or Recorded do
                // nothing here, since Stop and Delete handle those phases.
                if (current is RevoiceUiState.Content && current.recorderState is RecorderUiState.Idle) {
                    // The UI switches to Recording with a full countdown and an empty waveform
                    // before the mic is opened; the catch below puts it back to Idle if setup
                    // fails.
                    updateState { current.copy(recorderState = RecorderUiState.Recording(MAX_RECORD_DURATION_SEC, emptyList())) }
                    val recorder = audioRecorder
                    var stream: DataOutputStream? = null
                    try {
                        // The recorder holds this stream from here on; if a later setup step
                        // throws, the catch closes it.
                        stream = DataOutputStream(BufferedOutputStream(FileOutputStream(recorder.filePath)))
                        recorder.outputStream = stream
                        // getMinBufferSize reports failure with the negative ERROR or
                        // ERROR_BAD_VALUE codes, which the check below turns into an exception.
                        val minBufferSize = AudioRecord.getMinBufferSize(
                            recorder.sampleRate,
                            recorder.channelMask,
                            AudioFormat.ENCODING_PCM_16BIT
                        )
                        recorder.bufferSize = minBufferSize
                        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE || minBufferSize == AudioRecord.ERROR) {
                            throw RuntimeException("Unable to get minimum buffer size")
                        }
                        AppLogger.debug(
                            "audioSource: " + recorder.audioSource + ", sampleRate: " + recorder.sampleRate +
                                ", channels: " + recorder.channelMask + ", bufferSize: " + recorder.bufferSize
                        )
                        val record = AudioRecord.Builder()
                            .setAudioSource(recorder.audioSource)
                            .setAudioFormat(
                                AudioFormat.Builder()
                                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                    .setSampleRate(recorder.sampleRate)
                                    .setChannelMask(recorder.channelMask)
                                    .build()
                            )
                            .setBufferSizeInBytes(recorder.bufferSize)
                            .build()
                        // An AudioRecord that failed to initialize is released at once so the
                        // microphone is not held before the error is raised.
                        if (record.state != AudioRecord.STATE_INITIALIZED) {
                            record.release()
                            throw RuntimeException("Unable to create AudioRecord instance")
                        }
                        // The record is started and stored before isRecording is set and the
                        // writer launched, so writeAudioData finds a live AudioRecord.
                        record.startRecording()
                        recorder.audioRecord = record
                        recorder.isRecording = true
                        // The writer runs on IO in the recorder's own scope, not viewModelScope,
                        // and passes what it reads to QuaroliaAudioWriter.
                        recorder.recordingJob = recorder.scope.launch(Dispatchers.IO) {
                            recorder.writeAudioData(QuaroliaAudioWriter(this@QuaroliaViewModel)::write)
                        }
                        // A recording that reaches the limit is stopped as if interrupted.
                        recordLimitJob = viewModelScope.launch {
                            // 30 seconds become 30000 ms of delay.
                            delay(MAX_RECORD_DURATION_SEC * 1000)
                            sendEvent(PreviewEvent.RecordingInterrupted)
                        }
                    } catch (e: Exception) {
                        AppLogger.error(e, "exception")
                        runCatching { stream?.close() }
                        // Restores the Content captured before the attempt, with the recorder back
                        // to Idle.
                        updateState { current.copy(recorderState = RecorderUiState.Idle(null)) }
                        recorder.errors.emit(Result.failure(e))
                    }
                }
            }

            PreviewEvent.StopClicked -> {
                // Stop, the time limit and a recorder failure all end a take through
                // onRecordingStopped.
                onRecordingStopped()
            }

            PreviewEvent.RecordingInterrupted -> {
                onRecordingStopped()
            }

            PreviewEvent.CloseClicked -> {
                analytics.logGalleryCloseTap(null, refaceType, null, null, false)
                setEffect { RevoiceEffect.Close }
            }

            PreviewEvent.BackClicked -> {
                // Back leaves a running lip-sync or result for the recording, or closes the
                // screen, via cancelPlayback.
                cancelPlayback()
            }

            PreviewEvent.DeleteClicked -> {
                val savedData = analytics.savedData
                analytics.hub.events.log(
                    "user_content_delete_tap",
                    mapOf(
                        "session_id" to savedData.sessionId,
                        "content_type" to "animation",
                        "reface_type" to "voiceover",
                        "content_source" to toAnalyticsValue(savedData.contentSource),
                        "collage_state" to "disabled",
                    )
                )
                val content = state.value as? RevoiceUiState.Content ?: return
                // The file is left on disk; the next recording truncates and overwrites it.
                updateState { content.copy(recorderState = RecorderUiState.Idle(null)) }
            }

            PreviewEvent.PlaybackStopped -> {
                val content = state.value as? RevoiceUiState.Content ?: return
                val recorded = content.recorderState as? RecorderUiState.Recorded ?: return
                if (recorded.isPlaying) {
                    // When this event comes from the play coroutine itself, cancelling its already
                    // finishing job has no further effect.
                    playbackJob?.cancel()
                }
                updateState { content.copy(recorderState = recorded.copy(isPlaying = false)) }
            }

            PreviewEvent.LipsyncClicked -> {
                // After the first quarolia, non-premium users are sent to the paywall
                if (preferences.sharedPreferences.getLong("quarolia_count", 0L) >= 1L &&
                    !billingRepository.isPremium()
                ) {
                    setEffect { RevoiceEffect.OpenPaywall(PaywallSource.Lipsync) }
                    return
                }
                startLipsync()
            }

            is PreviewEvent.FavoriteClicked -> {
                val media = event.media
                val isFavorite = !media.isFavorite
                // The repository is updated in the background whatever the state; the screen's
                // heart changes only if a Preview is showing.
                viewModelScope.launch {
                    mediaRepository.setFavorite(navArgs.processingResult, isFavorite)
                }
                val preview = state.value as? RevoiceUiState.Preview ?: return
                updateState { preview.copy(media = media.copy(isFavorite = isFavorite)) }
            }

            is PreviewEvent.ResultClosed -> {
                val media = event.media
                analytics.logResultCloseTap(
                    media.info.items.size, media.contentId,
                    null, null, refaceType, null, null, false
                )
                // From a Preview, closing the result returns to the nearest Content in its parent
                // chain; from any other state the screen closes.
                val current = state.value
                if (current is RevoiceUiState.Preview) {
                    // Walk up the state chain to the closest recording screen
                    var parent = current.parentState()
                    while (parent != null && parent !is RevoiceUiState.Content) {
                        parent = parent.parentState()
                    }
                    val content = parent as? RevoiceUiState.Content ?: return
                    // If the chain holds no Content, the return above leaves the state as it is.
                    updateState { content }
                } else {
                    setEffect { RevoiceEffect.Close }
                }
            }

            is PreviewEvent.Proceed -> {
                // Suspends until collectors receive the signal, if there are any.
                proceedSignal.emit(Unit)
            }

            PreviewEvent.ProClicked -> {
                setEffect { RevoiceEffect.OpenPaywall(PaywallSource.ProButton) }
            }

            is PreviewEvent.ShareClicked -> {
                viewModelScope.launch {
                    shareContentJob(event.media, event.destination)
                }
            }

            is PreviewEvent.MicPermissionResult -> {
                analytics.logEvent("mic_permission_popup_tapped", false)
                // RecordClicked reads this flag back through isPermissionGranted.
                state.value.setPermissionGranted(event.granted)
                if (!event.granted) {
                    setEffect { RevoiceEffect.ShowPermissionDenied }
                }
            }

            is PreviewEvent.SeekTo -> {
                val content = state.value as? RevoiceUiState.Content ?: return
                val recorded = content.recorderState as? RecorderUiState.Recorded ?: return
                // Only the stored progress changes; playback is not restarted at the new position.
                updateState { content.copy(recorderState = recorded.copy(audioProgressMs = event.position)) }
            }

            is PreviewEvent.SubscriptionResultReceived -> {
                // Only a purchase from the lipsync source resumes lip-sync, and startLipsync still
                // requires Content with a Recorded take.
                if (event.result.isSubscribed && event.result.source == "lipsync") {
                    startLipsync()
                }
            }

            PreviewEvent.MicPermissionPopupShown -> {
                analytics.logEvent("mic_permission_popup_shown", false)
            }

            // The screen's names for the events above.
            is PreviewEvent.OnPermissionResult -> handleEvent(PreviewEvent.MicPermissionResult(event.isGranted))
            is PreviewEvent.OnSubscriptionResult -> handleEvent(PreviewEvent.SubscriptionResultReceived(event.subscriptionResult))

            // The system back, and back from the result or its wait: cancels the lip-sync or leaves the screen.
            PreviewEvent.ErrorOccurred, PreviewEvent.ProcessingRetried -> handleEvent(PreviewEvent.BackClicked)

            // The photo preview's events, which this screen doesn't send.
            else -> Unit
        }
    }

    fun cancelPlayback() {
        // The Content to return to; when there is none, the screen is closed instead.
        val previousState = state.value.contentOrNull()

        previewJob?.cancel()
        lipsyncJob?.cancel()
        previewJob = null
        lipsyncJob = null

        // Logged with an empty id and the voice-over type on every back.
        analytics.logRefaceBackTap("",
            ReviveAnalytics.RefaceType.VOICEOVER,
            null, null, false)
        if (previousState == null) {
                setEffect { RevoiceEffect.Close }
        } else {
                updateState { previousState }
            }
    }

    /**
     * Does nothing unless Content holds a Recorded take; Loading keeps that Content so a failure
     * or back can restore it.
     */
    fun startLipsync() {
        val currentState = state.value
        val content = currentState as? RevoiceUiState.Content ?: return
        if (content.recorderState !is RecorderUiState.Recorded) return

        updateState {
            RevoiceUiState.Loading(content)
        }

        // Kept in lipsyncJob so cancelPlayback can stop the request.
        lipsyncJob = viewModelScope.launch {
            val media = try {
                mediaRepository.lipsync(filePath, navArgs.processingResult)
            } catch (e: Exception) {
                // Cancellation from cancelPlayback is rethrown, since that path has already
                // restored or closed the screen.
                if (e is kotlinx.coroutines.CancellationException) throw e
                // A failed upload or lip-sync returns to the recording, which is kept for a retry.
                AppLogger.error(e, "lipsync failed")
                updateState { content }
                setEffect { RevoiceEffect.ShowLipsyncError }
                return@launch
            }
            // Counted for the ad schedule and for the paywall after the first voice-over.
            simpleDataSource.putLong("successful_animate_count", simpleDataSource.getLong("successful_animate_count") + 1L)
            // The first completed lip-sync brings this count to 1, from which LipsyncClicked sends
            // non-premium users to the paywall.
            preferences.putLong("quarolia_count", preferences.getLong("quarolia_count", 0L) + 1L)
            updateState {
                // The preview keeps content as its parent, which ResultClosed and cancelPlayback
                // return to.
                RevoiceUiState.Preview(content, media)
            }
        }
    }

    /**
     * The timer is cancelled first so it cannot send a second stop; the recorder is always stopped
     * and finished on IO, even when the state is no longer Recording.
     */
    suspend fun onRecordingStopped() {
        recordLimitJob?.cancel()
        recordLimitJob = null
        audioRecorder.stopRecording()
        withContext(Dispatchers.IO) {
            audioRecorder.finish()
        }
        val currentState = state.value as? RevoiceUiState.Content ?: return
        val audioData = currentState.recorderState as? RecorderUiState.Recording ?: return

        // The new take keeps the waveform, points at the WAV file, starts paused at 0 ms and
        // carries the measured duration.
        updateState { currentState.copy(recorderState = RecorderUiState.Recorded(audioData.audioData, Uri.fromFile(File(filePath)), false, 0L, recordedDurationMs())) }
    }

    /** The length of the WAV recording at [filePath]: its samples after the 44-byte header. */
    private fun recordedDurationMs(): Long {
        // Two bytes per sample for each unit of sampleRate: at 44100 that is 88200 bytes each
        // second.
        val bytesPerSecond = audioRecorder.sampleRate * 2L
        // Example: a file of 88244 bytes gives (88244 − 44) × 1000 / 88200 = 1000 ms; a file
        // shorter than 44 bytes gives 0.
        return (File(filePath).length() - 44L).coerceAtLeast(0L) * 1000L / bytesPerSecond
    }

    companion object {
        /** The longest recording, in seconds. */
        const val MAX_RECORD_DURATION_SEC = 30L
    }
}

/** A subscription was bought. */
val revive.app.feature.subscription.presentation.SubscriptionResult.isSubscribed: Boolean
    get() = didUserSubscribe
