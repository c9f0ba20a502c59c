/*
 * Drives a content picker with Popular and Recents tabs, Popular selected first. Tab events go
 * through a reducer, Cancel through a fixed updater, and the remaining events become analytics
 * calls or one-shot effects. Camera and native-gallery URIs are wrapped as user content and then
 * share emitContent with picks from the list, which turns each model into its matching show
 * effect. Construction sets three analytics sources.
 */
package revive.app.feature.quarolia.content.presentation

import app.presentation.BaseViewModel
import app.gallery.events.GalleryEvent
import app.gallery.events.QuaroliaContentViewState
import app.gallery.events.GalleryEffect as ContentEffect
import app.settings.state.ContentStateUpdater
import app.settings.state.SelectSectionItemReducer
import app.tabs.TabUiModel
import logging.AppLog
import revive.app.R
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.gallery.data.model.Source

internal class QuaroliaContentViewModel(
    private val analytics: ReviveAnalytics,
) : BaseViewModel<QuaroliaContentViewState, GalleryEvent, ContentEffect>(
    QuaroliaContentViewState(
        listOf(
            TabUiModel(R.string.tab_popular, true),
            TabUiModel(R.string.tab_recents, false),
        )
    )
) {

    init {
        analytics.savedData.contentSource = 8
        analytics.savedData.featureSource = 10
        analytics.savedData.userContentSource = ReviveAnalytics.ContentSource.VOICEOVER_POPULAR
    }

    override suspend fun handleEvent(event: GalleryEvent) {
        when (event) {
            is GalleryEvent.OnTabSelected -> {
                // This is a hard cast, so a state of any other type throws instead of being
                // ignored.
                val viewState = state.value as QuaroliaContentViewState
                // The reducer receives the tab's index rather than the tab model.
                val updater = SelectSectionItemReducer(viewState, event.index)
                updateState(updater)
            }
            is GalleryEvent.OnContentSelected -> emitContent(event.imageContent)
            // Retry logs the same close event as Close but emits no effect and leaves the state
            // unchanged.
            GalleryEvent.Retry -> {
                analytics.logVoiceoverGalleryClose()
            }
            is GalleryEvent.CameraContentSelected -> {
                // Both URI sources are marked with true. Camera shots are tagged Source.Gallery,
                // while picks from the system chooser below are tagged Source.UserGallery.
                emitContent(ImageContentUiModel.UserContent(event.uri, true, Source.Gallery))
            }
            is GalleryEvent.NativeGalleryContentSelected -> {
                emitContent(ImageContentUiModel.UserContent(event.uri, true, Source.UserGallery))
            }
            GalleryEvent.Close -> {
                analytics.logVoiceoverGalleryClose()
                setEffect {
                    ContentEffect.NavigateBack
                }
            }
            GalleryEvent.OpenNativeGallery -> {
                // Only the reface type and false are given here, and the other arguments are null.
                analytics.logNativeGalleryOpen(null, ReviveAnalytics.RefaceType.VOICEOVER, null, null, false)
                setEffect {
                    ContentEffect.OpenGallery
                }
            }
            is GalleryEvent.CantChooseImage -> {
                // A chooser failure is reported to both the app log and analytics, and the state
                // stays as it is.
                AppLog.logger.logError(event.exception, "can't run image chooser")
                analytics.logGeneralError(event.exception)
            }
            GalleryEvent.Cancel -> {
                updateState(ContentStateUpdater)
            }
        }
    }

    /**
     * Every model ends as exactly one effect: popular items become ShowPopularContent and user
     * items become ShowUserContent.
     */
    fun emitContent(imageContent: ImageContentUiModel) {
        when (imageContent) {
            is ImageContentUiModel.PopularContent -> {
                setEffect {
                    ShowPopularContent(imageContent)
                }
            }
            is ImageContentUiModel.UserContent -> {
                setEffect {
                    ShowUserContent(imageContent)
                }
            }
        }
    }
}
