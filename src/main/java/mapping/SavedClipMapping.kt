package mapping

import revive.app.feature.profile.clips.domain.model.SavedClip
import saved.clip.SavedClipEntity

/** The saved_clip row for a clip: its motion is kept by ids and by video id. */
fun SavedClip.toEntity() = SavedClipEntity(
    id = id,
    videoUrl = videoUrl,
    height = height,
    width = width,
    collectionId = motion?.collectionId,
    motionId = motion?.id,
    createdAt = createdAt,
    motionVideoId = motion?.videoId,
)
