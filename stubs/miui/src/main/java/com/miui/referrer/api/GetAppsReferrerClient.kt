package com.miui.referrer.api

import android.content.Context

/**
 * Stand-in for Xiaomi's GetApps install-referrer client, which AppsFlyer loads at init and which no
 * registry here serves: it behaves as on a device without that store, so every connection reports
 * the service unavailable and no referrer is ever read.
 */
class GetAppsReferrerClient private constructor() {

    class Builder internal constructor() {
        fun build() = GetAppsReferrerClient()
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }

    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE)
    }

    fun isReady() = false

    fun endConnection() = Unit

    fun getInstallReferrer(): GetAppsReferrerDetails =
        throw IllegalStateException("the GetApps referrer service is not connected")
}

private const val SERVICE_UNAVAILABLE = 1

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}

/**
 * The referrer a connected client would read; the stand-in client never hands one out.
 */
class GetAppsReferrerDetails(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val installVersion: String,
)
