package domain

import animated.AnimatedContent
import effect.EffectType
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.presentation.model.ProcessingResult

/** Animates the selected faces of a processed photo by a motion. */
interface AnimateRepository {
    /** The clip of [motion] played by the selected faces of [processingResult]; failures come back as a failed Result. */
    suspend fun animate(motion: FeedCollectionItem.Motion, processingResult: ProcessingResult, effectType: EffectType): Result<AnimatedContent>

    /** Whether clips play without sound (kept for later clips). */
    suspend fun setMuted(isMuted: Boolean)
}
