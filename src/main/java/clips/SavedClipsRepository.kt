package clips

import kotlinx.coroutines.flow.Flow
import revive.app.feature.profile.clips.domain.model.SavedClip

/** The clips the user saved, newest first. */
interface SavedClipsRepository {
    /** Stores the clip; the result carries it with its new id. */
    suspend fun save(clip: SavedClip): Result<SavedClip>

    suspend fun deleteByUrl(videoUrl: String): Result<Unit>

    /** Every stored clip, again on each change. */
    fun findAll(): Flow<List<SavedClip>>
}
