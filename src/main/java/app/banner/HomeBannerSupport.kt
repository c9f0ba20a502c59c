package app.banner

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui.util.BannerBackground
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.cache.Cache
import home.banner.BannerAction
import home.banner.QuaroliaBanner
import java.time.Duration
import java.time.ZoneOffset
import player.ui.rememberExoPlayer

/** The timer banner's gradient and text colour. */
val BgStart = AppColors.gradientStart
val BgEnd = AppColors.gradientEnd
val ColorWhite = Color.White

/** The player the banner pager's pages share, built once per pager. */
@Composable
fun rememberActionState(cache: Cache?): ExoPlayer = rememberExoPlayer(cache)

/** A clickable surface of the given shape, colour and border. */
@Composable
fun ClickableSurface(
    modifier: Modifier = Modifier,
    shape: Shape,
    onClick: () -> Unit,
    color: Color,
    border: BorderStroke?,
    content: @Composable () -> Unit,
) = Surface(modifier.clickable(onClick = onClick), shape, color, border = border, content = content)

/** A border [width] dp wide. */
fun outlineBorder(color: Color, width: Int) = BorderStroke(width.dp, color)

/** A bundled resource's uri. */
fun Int.resourceUri(context: Context): Uri = Uri.parse("android.resource://${context.packageName}/$this")

/** The default banner background's art; an image background is its uri. */
val BannerBackground.Default.resourceId: Int get() = revive.app.R.drawable.bg_live_subscription
val BannerBackground.Image.resource: Uri get() = uri

/**
 * The new-content banner is paged as a timer banner that counts down to the next day's content
 * (midnight UTC after it was shown); every other banner is paged as it is.
 */
fun QuaroliaBanner.asPage(): QuaroliaBanner = if (this is QuaroliaBanner.NewContent) {
    val nextDay = shownAt.atOffset(ZoneOffset.UTC).toLocalDate().plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC)
    QuaroliaBanner.ContentTimer(title, null, buttonText, background, Duration.between(shownAt, nextDay).seconds, isSubscribed)
} else this

/** A content banner's click: one with a link opens it. */
class BannerClickHandler(
    private val item: QuaroliaBanner.QuaroliaBannerContent,
    private val onBannerItemClick: (BannerAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (item is QuaroliaBanner.QuaroliaBannerContent.Content) onBannerItemClick(BannerAction.Content(item.deeplinkUri))
    }
}
