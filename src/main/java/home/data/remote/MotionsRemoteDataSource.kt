/*
 * Declares a suspending lookup of one motion by a video id, a motion id, or both.
 */
package home.data.remote

import media.v1.Models

interface MotionsRemoteDataSource {
    suspend fun getMotionById(videoId: String?, motionId: Long?): Models.Motion
}
