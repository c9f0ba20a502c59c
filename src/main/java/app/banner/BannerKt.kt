/*
 * Draws a timed banner: a background image over a vertical gradient, with a countdown, a title and
 * an action button stacked at the bottom start. BannerWithTimer keeps its own seconds counter in
 * remembered state and decrements it in a coroutine. Each change recomposes the text, which is
 * formatted as hours, minutes and seconds. ActionButton wraps NotifyButtonContent in a rounded
 * clickable surface, and its enabled flag picks both the border colour and the icon.
 */
package app.banner

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit
import theme.ButtonBackground

@Composable
fun BannerWithTimer(modifier: Modifier = Modifier, title: String, actionTitle : String, backgroundUri: Uri, remainingSeconds: Long, subscribed: Boolean, onSubscribeClicked: () -> Unit, onCountDownFinished: () -> Unit) {
    // Seeded from remainingSeconds only on first composition, so later changes to that parameter
    // do not restart the countdown.
    val currentTimer = remember { mutableStateOf(remainingSeconds) }

    // Counts down once per second, then reports the end of the countdown
    LaunchedEffect(key1 = Unit) {
        // A start value of zero or less skips the loop and reports the finish at once. If the
        // banner leaves composition, the effect is cancelled and onCountDownFinished is not
        // called.
        while (currentTimer.value > 0) {
            // The delay comes before each decrement, so a start of 3 reaches zero, and reports,
            // after about three seconds.
            delay(1000L)
            currentTimer.value = currentTimer.value - 1
        }

        onCountDownFinished()
    }
    // The caller's modifier is chained after the full width and gradient, so it adds to them
    // instead of replacing them. The image is drawn on top of the gradient.
    Box(
        modifier = Modifier.fillMaxWidth().background(Brush.verticalGradient(listOf(BgStart, BgEnd))).then(modifier)
    ) {
        AsyncImage(
            model = backgroundUri,
            contentDescription = "Banner background image",
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier.padding(start = 16.dp).align(Alignment.BottomStart)
        ) {
            // The text is moved down 24 pixels at draw time only, so it overlaps the title without
            // changing the layout. For example, 3725 seconds gives hours 1, minutes 62 % 60 = 2
            // and seconds 3725 % 60 = 5, shown as 01:02:05.
            Text(
                modifier = Modifier.graphicsLayer(translationY = 24f),
                text = String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.SECONDS.toHours(currentTimer.value),
                    TimeUnit.SECONDS.toMinutes(currentTimer.value) % 60,
                    TimeUnit.SECONDS.toSeconds(currentTimer.value) % 60
                ),
                color = ColorWhite,
                fontSize = 23.sp,
                fontWeight = FontWeight.Medium
            )

            // The 20sp line height is below the 44sp font size, which packs wrapped title lines
            // tightly.
            Text(
                modifier = Modifier,
                text = title,
                color = ColorWhite,
                fontSize = 44.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.SemiBold
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Here subscribed is passed as enabled. Inside ActionButton it only selects the border
            // colour and the icon.
            ActionButton(modifier = Modifier.height(40.dp), text = actionTitle, onClick = { onSubscribeClicked() }, enabled = subscribed)

        }
    }
}

/**
 * When enabled, the border is white. Otherwise it takes the button background colour and so cannot
 * be seen. The onClick callback is forwarded through a new lambda.
 */
@Composable
fun ActionButton(modifier: Modifier = Modifier, text: String, enabled: Boolean, onClick: () -> Unit) {
    ClickableSurface(
        modifier = modifier,
        shape = RoundedCornerShape(20),
        onClick = { onClick() },
        color = ButtonBackground,
        border = outlineBorder(if (enabled) ColorWhite else ButtonBackground, 1),
    ) {
        NotifyButtonContent(subscribed = enabled, label = text)
    }
}
