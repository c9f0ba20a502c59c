/*
 * Contract for handling incoming deep links, producing share links for motions and streaming the
 * resulting DisplayItem actions.
 */
package app.deeplink

import android.net.Uri
import app.display.DisplayItem
import kotlinx.coroutines.flow.Flow
import revive.app.feature.home.domain.model.FeedCollectionItem

interface DeeplinkManager {
    suspend fun handleDeeplink(deeplink: Uri?): Boolean
    suspend fun generateMotionLink(motion: FeedCollectionItem.Motion): Any?
    fun deeplinkFlow(): Flow<DisplayItem>
}
