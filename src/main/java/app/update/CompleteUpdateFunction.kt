/*
 * Finishes a downloaded Play in-app update by calling completeUpdate on that result.
 */
package app.update

import com.google.android.play.core.ktx.AppUpdateResult

object CompleteUpdateFunction {

    suspend operator fun invoke(downloaded: AppUpdateResult.Downloaded) {
        downloaded.completeUpdate()
    }
}
