/*
 * Turns app events from onboarding, the rate popup, local pushes, billing and the face-swap
 * content flow into named analytics events, each a string name plus a parameter map sent through
 * one of the wrapped hub's two sender groups. Every event that carries a session id reads it from
 * savedData, the mutable per-session state that callers update (feature source, content source,
 * user content source) and that later events read at call time, so replacing savedData starts a
 * new session id for every event after it. Most content events share one payload shape built from
 * a motion and a category, with labels from toContentTags and collage state from toCollageState,
 * and pass the map through sanitize. Many members are alias overloads or companion helpers that
 * forward to a single core method, so a payload change belongs in that core method.
 */
package revive.app.feature.analytics

import android.os.Parcelable
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import kotlinx.parcelize.Parcelize
import logging.AppLog
import mapping.ContentSourceMapper
import mapping.ErrorTypeMapper
import mapping.FeatureSourceMapper
import params.sanitize
import popup.PopupSourceMapper
import notification.push.LocalPushModel
import revive.app.feature.core.data.model.error.ReviveError
import session.SessionHolder
import app.settings.sections.ClipboardTarget
import app.settings.sections.FacebookStoryShare
import app.settings.sections.InstagramShare
import app.settings.sections.SaveAction
import app.settings.sections.SettingsSection
import app.settings.sections.TikTokShare
import app.settings.sections.WhatsAppShare
import app.analytics2.AnalyticsHub
import app.analytics.EventTracker
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * sessionHolder is read only once, during construction, and no reference to it is kept; delegate
 * is kept as tracker.
 */
class ReviveAnalytics(
    sessionHolder: SessionHolder,
    delegate: AnalyticsHub,
) {

    /**
     * Public so the companion helpers, which receive an instance instead of being members, can
     * reach primarySenders and secondarySenders through it.
     */
    val tracker = delegate
    /**
     * Replaced, not only mutated: a new SavedData brings a fresh random session id, and every
     * later event reads sessionId from whichever instance is current at call time.
     */
    var savedData: SavedData = SavedData()

    /**
     * Runs after savedData is assigned because Kotlin runs property initializers and init blocks
     * in declaration order; moving the savedData declaration below this block would leave it null
     * here. When the holder's session id is empty, launch_first_time goes out once per
     * construction, tagged with this instance's new session id.
     */
    init {
        if (sessionHolder.session().id.isEmpty()) {
            delegate.primarySenders.track(
                "launch_first_time",
                mapOf("session_id" to savedData.sessionId),
            )
        }
    }

    /**
     * Each label is the string sent as user_content_source once an instance is stored in
     * savedData.userContentSource; renaming a label changes the reported value, renaming the
     * constant does not.
     */
    enum class ContentSource(val label: String) {
        CAMERA("camera"),
        GALLERY("gallery"),
        NATIVE_GALLERY("native_gallery"),
        RECENT_PHOTOS("recent_photos"),
        POPULAR("popular"),
        VOICEOVER_POPULAR("voiceover_popular");

        /** The name some callers read the label by. */
        val value: String get() = label
    }

    /**
     * The label goes out as reface_type on the content events; the companion helpers pick GENERAL
     * for plain play taps and VOICEOVER for the voice-over gallery close.
     */
    enum class RefaceType(val label: String) {
        GENERAL("general"),
        VOICEOVER("voiceover"),
    }

    /**
     * Parcelize generates the Parcelable code, so the whole session state, id included, can be
     * written to and restored from a Parcel; the nullable enum field is handled by Parcelize as
     * well.
     */
    @Parcelize
    data class SavedData(
        val sessionId: String,
        var featureSource: Int,
        var contentSource: Int,
        var sourceDetailed: String,
        var userContentSource: ContentSource?,
    ) : Parcelable {

        /** The name screens set the feature source by. */
        var screen: Int
            get() = featureSource
            set(value) {
                // Writes straight through, so screen and featureSource are always the same value;
                // error_screen in the error events is mapped from it.
                featureSource = value
            }

        /** The name screens set the content source by. */
        var source: Int
            get() = contentSource
            set(value) {
                // The same pass-through for source and contentSource, which ContentSourceMapper
                // turns into content_source on the content events.
                contentSource = value
            }

        /**
         * The no-argument form used by savedData's initializer: a random UUID string for the
         * session id, both source codes at 1, an empty detailed source and no user content source
         * until a caller sets one.
         */
        constructor() : this(
            sessionId = UUID.randomUUID().toString(),
            featureSource = 1,
            contentSource = 1,
            sourceDetailed = "",
            userContentSource = null,
        )
    }

    /**
     * Used by logBillingError only when the billing code is null, so a real code is never
     * overwritten.
     */
    val defaultErrorCode: Int = -2401

    fun logOnboardingComplete(isFullUserOnboarding: Boolean, error: ReviveError?) {
        // Only two error subclasses get their own label; every other ReviveError becomes
        // other_error and a null error means none, e.g. a TimeOutError reports other_error here
        // even though toErrorType gives it its own code.
        val errorResultValue = when (error) {
            null -> "none"
            is ReviveError.NoFaceDetectedError -> "no_faces_detected"
            is ReviveError.NotSafeForWorkContentDetected -> "nsfw_detected"
            else -> "other_error"
        }
        // user_content_source is null when no source was chosen; completion_type is full for a
        // full onboarding and skipped otherwise.
        tracker.secondarySenders.track(
            "onboarding_complete_success",
            mapOf(
                "session_id" to savedData.sessionId,
                "completion_type" to if (isFullUserOnboarding) "full" else "skipped",
                "user_content_source" to savedData.userContentSource?.label,
                "user_content_error" to errorResultValue
            ).sanitize(),
        )
    }

    /**
     * PopupSourceMapper turns the popup source code into its label; logRateAppSubmit uses the same
     * mapping, so both events report matching popup_source values.
     */
    fun logRateAppPopupShown(source: Int) {
        tracker.primarySenders.track(
            "rate_app_popup_shown",
            mapOf(
                "session_id" to savedData.sessionId,
                "popup_source" to PopupSourceMapper.toLabel(source),
            ),
        )
    }

    /**
     * In app rating
     */
    fun logRateAppSubmit(source: Int, rating: Int, content: String?) {
        // review is the free text as given and may be null; unlike the popup-shown event, this map
        // goes through sanitize.
        tracker.primarySenders.track(
            "rate_app_submit_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "popup_source" to PopupSourceMapper.toLabel(source),
                "rating" to rating,
                "review" to content
            ).sanitize(),
        )
    }

    /** The screen-open event under the name the screens call. */
    fun logScreen(source: String, category: CategoryAnalyticProperty?) = logPageOpen(source, category)

    /** The rate popup's events under the names the screens call. */
    fun logReviewShown(source: Int) = logRateAppPopupShown(source)

    /**
     * Forwards unchanged; logScreen and logReviewShown above forward the same way, so each pair
     * sends one event under one name.
     */
    fun logRating(source: Int, rating: Int, content: String?) = logRateAppSubmit(source, rating, content)

    /** The animation result's page view; [isOnboarding] marks the onboarding's, [source] the page it came from. */
    fun pageViewAnimation(isOnboarding: Boolean, source: String?) {
        // source may be null going into sanitize; the event carries no content or category fields.
        tracker.secondarySenders.track(
            "page_view_animation",
            mapOf("session_id" to savedData.sessionId, "is_onboarding" to isOnboarding, "source" to source).sanitize(),
        )
    }

    /**
     * Passes a null motion to toContentTags, so content_labels can hold only pro_category or
     * new_category, and is null when the category is null or has neither flag.
     */
    fun logPageOpen(
        source: String,
        category: CategoryAnalyticProperty?,
    ) {
        // A null category reports category_name home and a null content_category_id, e.g. opening
        // the home feed with no category selected.
        tracker.secondarySenders.track(
            "page_open",
            mapOf(
                "session_id" to savedData.sessionId,
                "tap_type" to source,
                "category_name" to (category?.title ?: "home"),
                "content_category_id" to category?.id,
                "content_labels" to toContentTags(motion = null, category),
            ).sanitize(),
        )
    }

    /**
     * Copies the push model's title, subtitle and config name as they are; the payload has no
     * content fields.
     */
    fun logLocalPushSent(push: LocalPushModel) {
        tracker.primarySenders.track(
            "local_push_sent",
            mapOf(
                "session_id" to savedData.sessionId,
                "push_title" to push.title,
                "push_subtitle" to push.subtitle,
                "push_config" to push.configName,
            ),
        )
    }

    /**
     * Each value is replaced only when null: a null code becomes defaultErrorCode and a null
     * message becomes Message not available, so both keys are always filled.
     */
    fun logBillingError(code: Int?, message: String?) {
        tracker.primarySenders.track(
            "error_billing",
            mapOf(
                "session_id" to savedData.sessionId,
                "billing_error_code" to (code ?: defaultErrorCode),
                "billing_error_message" to (message ?: "Message not available"),
            ),
        )
    }

    /**
     * The core of the processing-time event; the companion's logFaceDetection, and the member
     * overloads that call it, end here with processingType face_detection and with no
     * selected-face count or effect.
     */
    fun logContentProcessingTime(
        processingTime: Long,
        processingType: String,
        processedContent: MotionAnalyticProperty?,
        processedCategory: CategoryAnalyticProperty?,
        facesFound: Int?,
        facesSelected: Int?,
        searchQuery: String?,
        refaceType: RefaceType,
        effectLabel: String?,
        collageState: Boolean,
        processingError: ReviveError?,
    ) {
        // toErrorType never returns 0, so 0 marks the no-error case: a TimeOutError gives 3 and
        // result fail, while a null error gives 0, result success and a null error_type.
        val error = processingError?.toErrorType() ?: 0
        // The result depends only on whether an error was passed, not on the time or the face
        // counts.
        val resultValue = if (processingError == null) "success" else "fail"
        // content_source is the label of whatever savedData.contentSource holds at call time, so a
        // caller that changes source before this call reports the new value.
        tracker.secondarySenders.track(
            "content_processing_time",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "effect_type" to effectLabel,
                "faces_found" to facesFound,
                "faces_used" to facesSelected,
                "content_id" to processedContent?.id,
                "content_title" to processedContent?.title,
                "content_hash" to processedContent?.videoId,
                "content_category_id" to processedCategory?.id,
                "content_category_title" to processedCategory?.title,
                "content_search_query" to searchQuery,
                "content_labels" to toContentTags(processedContent, processedCategory),
                "reface_type" to refaceType.label,
                "processing_time" to processingTime,
                "processing_type" to processingType,
                "processing_result" to resultValue,
                "error_type" to if (error == 0) null else ErrorTypeMapper.toLabel(error),
                "error_data" to processingError?.details,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * This payload carries only the accepted flag, with no session id.
     */
    fun logUpdatePopupTapped(accept: Boolean) {
        tracker.primarySenders.track(
            "update_popup_tapped",
            mapOf("accepted" to accept),
        )
    }

    /**
     * Sends any event name with the session id as its only parameter; isSecondary chooses the
     * sender group.
     */
    fun logSessionEvent(event: String, isSecondary: Boolean) {
        // The if expression yields the chosen EventTracker, and track is then called on whichever
        // branch won.
        if (isSecondary) {
            tracker.secondarySenders
        } else {
            tracker.primarySenders
        }.track(event, mapOf("session_id" to savedData.sessionId))
    }

    /**
     * Sends the shared content payload plus face counts, with no effect key; facesCount and
     * selectedFaces are non-null here, unlike in logContentRefaceError.
     */
    fun logContentRefaceTap(
        motion: MotionAnalyticProperty?,
        category: CategoryAnalyticProperty?,
        facesCount: Int,
        selectedFaces: Int,
        sourceDetailed: String?,
        refaceType: RefaceType,
        collageState: Boolean,
    ) {
        tracker.secondarySenders.track(
            "content_reface_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "faces_found" to facesCount,
                "faces_used" to selectedFaces,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to sourceDetailed,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * Unlike logContentProcessingTime, the error is required here, so error_type is always a
     * label: toErrorType maps the error to 1, 2 or 3 and ErrorTypeMapper turns that code into
     * text.
     */
    fun logContentRefaceError(
        motion: MotionAnalyticProperty?,
        category: CategoryAnalyticProperty?,
        facesCount: Int?,
        selectedFaces: Int?,
        effect: String?,
        error: ReviveError,
        sourceDetailed: String?,
        refaceType: RefaceType,
    ) {
        // e.g. an UnhandledServerError gives code 2, a NoFaceDetectedError also gives 2, and any
        // unmatched subclass gives 1.
        val errorLabel = ErrorTypeMapper.toLabel(error.toErrorType())
        tracker.secondarySenders.track(
            "content_reface_error",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "effect_type" to effect,
                "faces_found" to facesCount,
                "faces_used" to selectedFaces,
                "error_type" to errorLabel,
                "error_data" to error.details,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to sourceDetailed,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
            ).sanitize(),
        )
    }

    /**
     * searchQuery is non-null here, whereas most sibling events accept a null query.
     */
    fun logRefaceBackTap(
        searchQuery: String,
        refaceType: RefaceType,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        collageState: Boolean,
    ) {
        tracker.secondarySenders.track(
            "content_reface_back_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to searchQuery,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * The back tap's key set plus effect_type; logResultCloseTap sends part of this shape under
     * its own event name.
     */
    fun logRefaceDoneTap(
        motion: MotionAnalyticProperty?,
        category: CategoryAnalyticProperty?,
        searchQuery: String?,
        effect: String?,
        refaceType: RefaceType,
        collageState: Boolean,
    ) {
        tracker.secondarySenders.track(
            "content_reface_done_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to searchQuery,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "effect_type" to effect,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * Sorts the settings section into share_type and share_destination before building the shared
     * content payload; share_format is fixed to video.
     */
    fun logRefaceShareTap(
        motion: MotionAnalyticProperty?,
        category: CategoryAnalyticProperty?,
        effect: String?,
        facesCount: Int,
        selectedFaces: Int,
        shareAction: SettingsSection,
        sourceDetailed: String?,
        refaceType: RefaceType,
        collageState: Boolean,
    ) {
        // Declared without values and assigned once in each branch; Kotlin's definite-assignment
        // check rejects any new branch that leaves either one unset.
        val shareType: String
        val destination: String
        // The save case is tested first and reported as save in both fields; every other section
        // counts as a share.
        when (shareAction) {
            is SaveAction -> {
                shareType = "save"
                destination = "save"
            }
            else -> {
                shareType = "share"
                // The inner when picks a destination by type, and any section type not listed
                // falls to more, e.g. a clipboard target gives share and copy_deeplink, while an
                // unlisted section gives share and more.
                destination = when (shareAction) {
                    is FacebookStoryShare -> "facebookstory"
                    is ClipboardTarget -> "copy_deeplink"
                    is InstagramShare -> "instagram"
                    is TikTokShare -> "tiktok"
                    is WhatsAppShare -> "whatsapp"
                    else -> "more"
                }
            }
        }
        tracker.secondarySenders.track(
            "content_reface_share_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "effect_type" to effect,
                "faces_found" to facesCount,
                "faces_used" to selectedFaces,
                "share_destination" to destination,
                "share_type" to shareType,
                "share_format" to "video",
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to sourceDetailed,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * Carries the same keys as logChangeMotionScreenOpen; only the event name differs between the
     * two.
     */
    fun logRefaceSuccess(
        facesCount: Int,
        selectedFaces: Int,
        sourceDetailed: String?,
        effect: String?,
        refaceType: RefaceType,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        collageState: Boolean,
    ) {
        tracker.secondarySenders.track(
            "content_reface_success",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "effect_type" to effect,
                "faces_found" to facesCount,
                "faces_used" to selectedFaces,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to sourceDetailed,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * Sends the logRefaceSuccess key set under its own event name.
     */
    fun logChangeMotionScreenOpen(
        facesCount: Int,
        selectedFaces: Int,
        sourceDetailed: String?,
        effect: String?,
        refaceType: RefaceType,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        collageState: Boolean,
    ) {
        tracker.secondarySenders.track(
            "content_change_motion_screen_open",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "effect_type" to effect,
                "faces_found" to facesCount,
                "faces_used" to selectedFaces,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to sourceDetailed,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * content_source is fixed to the GALLERY label instead of mapping savedData.contentSource, and
     * user_content_source is not sent.
     */
    fun logNativeGalleryOpen(
        searchQuery: String?,
        refaceType: RefaceType,
        categoryAnalyticProperty: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        collageState: Boolean,
    ) {
        tracker.primarySenders.track(
            "user_native_gallery_open",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSource.GALLERY.label,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to categoryAnalyticProperty?.id,
                "content_category_title" to categoryAnalyticProperty?.title,
                "content_search_query" to searchQuery,
                "content_labels" to toContentTags(motion, categoryAnalyticProperty),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * error_type is always the label for code 1, the same code toErrorType gives an unmatched
     * error, and error_data is always null; error_screen comes from the current featureSource.
     */
    fun logErrorPopupTapped(response: Boolean) {
        tracker.secondarySenders.track(
            "error_popup_tapped",
            mapOf(
                "session_id" to savedData.sessionId,
                "error_screen" to FeatureSourceMapper.toLabel(savedData.featureSource),
                "response" to response,
                "error_data" to null,
                "error_type" to ErrorTypeMapper.toLabel(1),
            ).sanitize(),
        )
    }

    /**
     * isMultiUploadFlow becomes collage_state, enabled for a multi-photo upload and disabled
     * otherwise.
     */
    fun logSelectFaceTap(
        motion: MotionAnalyticProperty?,
        category: CategoryAnalyticProperty?,
        processingFaceCount: Int,
        selectedFaces: Int,
        searchQuery: String?,
        refaceType: RefaceType,
        isMultiUploadFlow: Boolean,
    ) {
        tracker.primarySenders.track(
            "user_content_select_face_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "faces_found" to processingFaceCount,
                "faces_used" to selectedFaces,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to searchQuery,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(isMultiUploadFlow),
            ).sanitize(),
        )
    }

    /**
     * motion is non-null, so the content id, title and hash are always taken from it;
     * favorites_state is add when isFavorites is true and remove otherwise.
     */
    fun logFavoritesAddTap(
        searchQuery: String?,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty,
        isFavorites: Boolean,
    ) {
        tracker.secondarySenders.track(
            "content_favorites_add_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "content_id" to motion.id,
                "content_title" to motion.title,
                "content_hash" to motion.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to searchQuery,
                "favorites_state" to if (isFavorites) "add" else "remove",
                "content_labels" to toContentTags(motion, category),
            ).sanitize(),
        )
    }

    /**
     * A null Throwable still logs an event, with a null error_data and code 1.
     */
    fun logGeneralError(errorData: Throwable?) {
        // Cancellation is dropped before anything is sent; on the JVM the coroutine
        // CancellationException is this same class, so cancelled coroutines passed here produce no
        // event.
        if (errorData is CancellationException) return
        // A ReviveError gets its own code through toErrorType, and any other Throwable falls back
        // to 1, e.g. an IOException reports code 1 with its message as error_data.
        tracker.secondarySenders.track(
            "error_general",
            mapOf(
                "session_id" to savedData.sessionId,
                "error_screen" to FeatureSourceMapper.toLabel(savedData.featureSource),
                "error_data" to errorData?.message,
                "error_type" to ErrorTypeMapper.toLabel(
                    (errorData as? ReviveError)?.toErrorType()
                        ?: 1,
                ),
            ).sanitize(),
        )
    }

    /**
     * processingType is sent under content_search_query; the String-query overload below forwards
     * here with a null query turned into an empty string.
     */
    fun logUserContentAddSuccess(
        processingType: String,
        refaceType: RefaceType,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        collageState: Boolean,
    ) {
        tracker.secondarySenders.track(
            "user_content_add_success",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to processingType,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    fun logSoundTap(
        isSoundEnabled: String,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        isCollage: Boolean,
    ) {
        tracker.primarySenders.track(
            "content_sound_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to isSoundEnabled,
                "sound_state" to if (isCollage) "disabled" else "enabled",
                "content_search_query" to isSoundEnabled,
                "content_labels" to toContentTags(motion, category),
            ).sanitize(),
        )
    }

    /**
     * Unlike the reface events, this payload has no user_content_source and no face counts.
     */
    fun logPlayTap(
        searchQuery: String?,
        refaceType: RefaceType,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        collageState: Boolean,
    ) {
        tracker.primarySenders.track(
            "user_content_play_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to searchQuery,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    /**
     * The same key set as logPlayTap under a different event name; logVoiceoverGalleryClose calls
     * this with every content field null.
     */
    fun logGalleryCloseTap(
        searchQuery: String?,
        refaceType: RefaceType,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        collageState: Boolean,
    ) {
        tracker.primarySenders.track(
            "user_gallery_close_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "content_id" to motion?.id,
                "content_title" to motion?.title,
                "content_hash" to motion?.videoId,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to searchQuery,
                "content_labels" to toContentTags(motion, category),
                "reface_type" to refaceType.label,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    // The image-processing screen's names for the events below: a multi-photo upload is a
    // collage, and the search query is the detailed source.
    /** [start] is the time face detection took, in milliseconds; [result] the faces found. */
    fun logFaceDetection(
        start: Long,
        motion: MotionAnalyticProperty?,
        category: CategoryAnalyticProperty?,
        result: Int? = null,
        searchQuery: String?,
        refaceType: RefaceType,
        isMultiUploadFlow: Boolean,
        error: ReviveError? = null,
    ) = logFaceDetection(this, start, motion, category, result, searchQuery, refaceType, isMultiUploadFlow, error)

    /**
     * Both logUserContentAddSuccess overloads compile to the same JVM signature, since String? and
     * String map to one JVM type, so this one needs its own JVM name. The body passes a non-null
     * String, so Kotlin resolves the call to the more specific String overload and not back to
     * this one.
     */
    @JvmName("logUserContentAddSuccessOfSearch")
    fun logUserContentAddSuccess(
        searchQuery: String?,
        refaceType: RefaceType,
        collection: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty?,
        multiUploadFlow: Boolean,
    ) = logUserContentAddSuccess(searchQuery.orEmpty(), refaceType, collection, motion, multiUploadFlow)

    /**
     * Resolves to the companion's reportRefaceError through its extra leading parameter; the face
     * counts are passed as null, and the effect is left null there.
     */
    fun reportRefaceError(
        motion: MotionAnalyticProperty?,
        collection: CategoryAnalyticProperty?,
        processingError: ReviveError,
        searchQuery: String?,
        refaceType: RefaceType,
    ) = reportRefaceError(this, motion, collection, null, null, processingError, searchQuery, refaceType)

    /** The sender groups under the names the voice-over screens log through. */

    /** The sender groups under the names the screens and the activity log through. */
    val hub: Hub = Hub()

    /**
     * Each getter reads tracker on every access, so it always returns the delegate's current
     * sender groups; four names lead to primarySenders and two to secondarySenders.
     */
    inner class Hub {
        val primary: EventTracker get() = tracker.primarySenders
        val secondary: EventTracker get() = tracker.secondarySenders
        val secondaryTracker: EventTracker get() = tracker.secondarySenders
        val screens: EventTracker get() = tracker.primarySenders
        val events: EventTracker get() = tracker.primarySenders
        val sender: EventTracker get() = tracker.primarySenders
    }

    /** The current session's data; a new [savedData] starts a new session. */
    val session: SavedData get() = savedData

    /**
     * Forwards like logSessionEvent; the event name is passed on unchecked.
     */
    fun logEvent(event: String, isSecondary: Boolean) = logSessionEvent(event, isSecondary)

    /**
     * Calls the companion overload that takes the instance, which sends the gallery close with the
     * VOICEOVER reface type and no content.
     */
    fun logVoiceoverGalleryClose() = logVoiceoverGalleryClose(this)

    /** The close of a result screen; the payload mirrors logRefaceDoneTap's. */
    fun logResultCloseTap(
        facesCount: Int,
        contentId: String?,
        motion: MotionAnalyticProperty?,
        category: CategoryAnalyticProperty?,
        refaceType: RefaceType,
        searchQuery: String?,
        effect: String?,
        collageState: Boolean,
    ) {
        // content_id falls back to contentId only when motion is null or has a null id, e.g. a
        // null motion with contentId 42 reports 42. Unlike logRefaceDoneTap it omits content_hash,
        // the category title and the labels, and it sends faces_count.
        tracker.secondarySenders.track(
            "content_result_close_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "user_content_source" to savedData.userContentSource?.label,
                "content_id" to (motion?.id ?: contentId),
                "content_title" to motion?.title,
                "content_category_id" to category?.id,
                "content_search_query" to searchQuery,
                "faces_count" to facesCount,
                "reface_type" to refaceType.label,
                "effect_type" to effect,
                "collage_state" to toCollageState(collageState),
            ).sanitize(),
        )
    }

    // The animate screen's forms of the events above.
    fun logFaceDetection(
        motion: MotionAnalyticProperty,
        category: CategoryAnalyticProperty?,
        personsDetected: Int,
        personsSelected: Int,
        searchQuery: String?,
        refaceType: RefaceType,
        isCollage: Boolean,
    ) = logFaceDetection(this, 0L, motion, category, personsDetected, searchQuery, refaceType, isCollage, null)

    /** Nothing is logged without an error. */
    @JvmName("logContentRefaceErrorIfAny")
    fun logContentRefaceError(
        motion: MotionAnalyticProperty?,
        category: CategoryAnalyticProperty?,
        facesCount: Int?,
        selectedFaces: Int?,
        effect: String?,
        error: ReviveError?,
        sourceDetailed: String?,
        refaceType: RefaceType,
    ) {
        // Inside the if, error is smart-cast to ReviveError, so the call picks the non-null
        // overload and cannot recurse into this one.
        if (error != null) logContentRefaceError(motion, category, facesCount, selectedFaces, effect, error, sourceDetailed, refaceType)
    }

    /**
     * Goes through logGeneralError, so a CancellationException passed here is dropped as well.
     */
    fun logShareError(error: Throwable) = logGeneralError(error)

    fun logGetYoursTap(
        facesFound: Int,
        facesUsed: Int,
        searchQuery: String?,
        effect: String?,
        refaceType: RefaceType,
        category: CategoryAnalyticProperty?,
        motion: MotionAnalyticProperty,
        isOnboarding: Boolean,
    ) {
        // This payload has no labels and no content_hash, and the onboarding flag is sent as a
        // boolean.
        tracker.secondarySenders.track(
            "content_get_yours_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to ContentSourceMapper.toLabel(savedData.contentSource),
                "faces_found" to facesFound,
                "faces_used" to facesUsed,
                "content_id" to motion.id,
                "content_title" to motion.title,
                "content_category_id" to category?.id,
                "content_category_title" to category?.title,
                "content_search_query" to searchQuery,
                "effect_type" to effect,
                "reface_type" to refaceType.label,
                "onboarding" to isOnboarding,
            ).sanitize(),
        )
    }

    /**
     * These helpers take the ReviveAnalytics instance explicitly, and with JvmStatic, Java callers
     * can use them as static methods; several members above forward to them.
     */
    companion object {

        /**
         * Fixes processingType to face_detection and passes null for facesSelected and
         * effectLabel; a null processingError reports success.
         */
        @JvmStatic
        fun logFaceDetection(
            analytics: ReviveAnalytics,
            processingTime: Long,
            processedContent: MotionAnalyticProperty? = null,
            processedCategory: CategoryAnalyticProperty? = null,
            facesFound: Int? = null,
            searchQuery: String? = null,
            refaceType: RefaceType,
            collageState: Boolean,
            processingError: ReviveError?,
        ) {
            // Named arguments keep each value in its right place even though the order here
            // differs from the declaration, where searchQuery comes before refaceType and
            // effectLabel.
            analytics.logContentProcessingTime(
                processingTime = processingTime,
                processingType = "face_detection",
                processedContent = processedContent,
                processedCategory = processedCategory,
                facesFound = facesFound,
                facesSelected = null,
                refaceType = refaceType,
                effectLabel = null,
                searchQuery = searchQuery,
                collageState = collageState,
                processingError = processingError
            )
        }

        /**
         * true gives enabled and false gives disabled; every collage_state value in this class
         * comes from here.
         */
        @JvmStatic
        fun toCollageState(state: Boolean) = if (state) "enabled" else "disabled"

        /** The names the animate screen calls [toCollageState] and [toContentTags] by. */
        fun collageState(state: Boolean) = toCollageState(state)

        /**
         * Returns the same nullable list as toContentTags, so an empty label set is null here too.
         */
        fun contentLabels(motion: MotionAnalyticProperty?, category: CategoryAnalyticProperty?) = toContentTags(motion, category)

        /**
         * Sends the play tap with no search query, the GENERAL reface type and collage disabled.
         */
        @JvmStatic
        fun logGeneralPlayTap(
            analytics: ReviveAnalytics,
            motionContent: MotionAnalyticProperty,
            category: CategoryAnalyticProperty?
        ) {
            // The arguments are positional and follow logPlayTap's order: searchQuery, refaceType,
            // category, motion, collageState.
            analytics.logPlayTap(
                null,
                RefaceType.GENERAL,
                category,
                motionContent,
                false
            )
        }

        /**
         * motion and category are null, so the id, title, hash and category keys are null, and
         * content_labels is null too.
         */
        @JvmStatic
        fun logVoiceoverGalleryClose(analytics: ReviveAnalytics) {
            analytics.logGalleryCloseTap(
                searchQuery = null,
                refaceType = RefaceType.VOICEOVER,
                category = null,
                motion = null,
                collageState = false
            )
        }

        /**
         * Builds its own map instead of calling a member method; content_search_query is always
         * null, and there is no reface type or collage state.
         */
        @JvmStatic
        fun logContentTap(
            analytics: ReviveAnalytics,
            motion: MotionAnalyticProperty,
            category: CategoryAnalyticProperty?,
        ) {
            analytics.tracker.primarySenders.track(
                "content_tap",
                mapOf(
                    "session_id" to analytics.savedData.sessionId,
                    "content_type" to "animation",
                    "content_source" to ContentSourceMapper.toLabel(analytics.savedData.contentSource),
                    "content_id" to motion.id,
                    "content_title" to motion.title,
                    "content_hash" to motion.videoId,
                    "content_category_id" to category?.id,
                    "content_category_title" to category?.title,
                    "content_search_query" to null,
                    "content_labels" to toContentTags(motion, category),
                ).sanitize(),
            )
        }

        /**
         * Adds up to four tags in a fixed order, the two motion tags first and then the two
         * category tags; e.g. a pro motion not viewed as new, plus a category with new items,
         * gives pro_motion, new_category.
         */
        @JvmStatic
        fun toContentTags(
            motion: MotionAnalyticProperty?,
            category: CategoryAnalyticProperty?,
        ): ArrayList<String>? {
            val tags = ArrayList<String>()
            // Logs both new flags on every call, including when either argument is null, in which
            // case the text shows null.
            AppLog.instance.log(
                "toContentTags: motion - ${motion?.isViewedAsNew}, category - ${category?.hasNew}"
            )
            if (motion?.isPro == true) tags.add("pro_motion")
            if (motion?.isViewedAsNew == true) tags.add("new_motion")
            if (category?.isPro == true) tags.add("pro_category")
            if (category?.hasNew == true) tags.add("new_category")
            // An empty list is turned into null, so content_labels is null rather than an empty
            // list when no flag is set.
            return if (tags.isNotEmpty()) tags else null
        }

        /**
         * Always passes a null effect; the member reportRefaceError calls this with null face
         * counts.
         */
        @JvmStatic
        fun reportRefaceError(
            analytics: ReviveAnalytics,
            motion: MotionAnalyticProperty?,
            category: CategoryAnalyticProperty?,
            facesCount: Int?,
            selectedFaces: Int?,
            error: ReviveError,
            sourceDetailed: String?,
            refaceType: RefaceType,
        ) = analytics.logContentRefaceError(
            motion = motion,
            category = category,
            facesCount = facesCount,
            selectedFaces = selectedFaces,
            effect = null,
            error,
            sourceDetailed = sourceDetailed,
            refaceType = refaceType,
        )

        // Error type code reported to analytics: 1 general, 2 content/server rejection, 3 timeout.
        @JvmStatic
        fun ReviveError.toErrorType(): Int = when (this) {
            is ReviveError.NoFaceDetectedError,
            is ReviveError.NotSafeForWorkContentDetected,
            is ReviveError.UnhandledServerError -> 2
            is ReviveError.TimeOutError -> 3
            else -> 1
        }
    }
}
