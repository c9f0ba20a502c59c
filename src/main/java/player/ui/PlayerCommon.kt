/*
 * Builds one remembered player that reads media progressively through OkHttp, optionally through a
 * cache, and pauses it whenever the lifecycle owner stops. The data source chain is assembled once
 * inside remember, so a cache passed on a later recomposition is not applied. The lifecycle
 * observer moves whenever the owner changes. A one-time effect turns off autoplay, sets repeat-all
 * and fit scaling, and then prepares the player.
 */
package player.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import okhttp3.OkHttpClient

/**
 * Defaults to null, so readers must handle the case where no provider supplied a player.
 */
val LocalExoPlayer = staticCompositionLocalOf<ExoPlayer?> { null }

@Composable
fun rememberExoPlayer(
    cache: Cache?,
): ExoPlayerWrapper {
    val context = LocalContext.current
    val exoPlayer = remember {
        val okHttpClient = OkHttpClient.Builder().build()
        // With a cache, reads go through CacheDataSource and fall back to OkHttp on a miss.
        // Without one, OkHttp is used directly.
        var upstreamFactory: DataSource.Factory = OkHttpDataSource.Factory(okHttpClient)
        if (cache != null) {
            val cacheDataSourceFactory = CacheDataSource.Factory().apply {
                setCache(cache)
                setUpstreamDataSourceFactory(upstreamFactory)
            }
            upstreamFactory = cacheDataSourceFactory
        }
        // DefaultDataSource serves local, asset and content URIs itself and passes only other
        // URIs, such as http ones, to the upstream factory.
        val dataSourceFactory = DefaultDataSource.Factory(context, upstreamFactory)
        val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
        ExoPlayerWrapper(ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build())
    }
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // This is a constant flag that the observer checks on every lifecycle event.
    val pauseOnStop = true

    // Keyed by owner, so the observer is removed from the old owner and added to the new one.
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (pauseOnStop && event == Lifecycle.Event.ON_STOP) {
                exoPlayer.pause()
            }
        }
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    val repeatMode = Player.REPEAT_MODE_ALL
    val scalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
    // Keyed on the remembered object, so these settings are applied once for each remembered
    // player.
    LaunchedEffect(exoPlayer) {
        exoPlayer.setPlayWhenReady(false)
        exoPlayer.setRepeatMode(repeatMode)
        exoPlayer.setVideoScalingMode(scalingMode)
        exoPlayer.prepare()
    }
    return exoPlayer
}
