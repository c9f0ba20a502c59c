/*
 * Wraps a banner and an event callback as a no-argument function; calling it sends a
 * BannerAction.Subscribe built from the banner's resolved title, button text and background image
 * path.
 */
package app.banner

import android.content.Context

import app.ui.util.BannerBackground
import home.banner.BannerAction
import home.banner.QuaroliaBanner

class ItemClickAction(
    private val onEvent: (BannerAction) -> Unit,
    private val item: QuaroliaBanner,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        onEvent(
            BannerAction.Subscribe(
                title = (item as QuaroliaBanner.ContentTimer).title.resolve(context),
                buttonText = (item).buttonText.resolve(context),
                imageUrl = when (val backgroundImage = item.backgroundImage) {
                    is BannerBackground.Image -> backgroundImage.resource
                    is BannerBackground.Default -> backgroundImage.resourceId.resourceUri(context)
                }.path
            )
        )
    }
}
