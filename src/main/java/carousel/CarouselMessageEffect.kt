/*
 * Logs the exception carried by a carousel message once for each distinct message, reading it as
 * the image-choice failure case.
 */
package carousel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import gallery.state2.CarouselMessage
import logging.AppLog

@Composable
internal fun CarouselMessageEffect(effect: CarouselMessage) {
    LaunchedEffect(effect) {
        AppLog.error((effect as CarouselMessage.CantChooseImage).exception)
    }
}
