package app.banner

import android.content.Context

import background.BannerBackgroundImage
import home.banner.BannerAction
import model.BannerItem

/**
 * Click handler for timer banners. The item must be a BannerItem.ContentTimerBanner, otherwise the
 * cast throws ClassCastException.
 */
class ItemClickAction(
    private val onEvent: (BannerAction) -> Unit,
    private val item: BannerItem,
    private val context: Context
) : () -> Unit {
    /**
     * The texts are resolved with the stored context at click time. Only the path of the
     * background reference is sent.
     */
    override fun invoke() {
        onEvent(
            BannerAction.SubscribeAction(
                title = (item as BannerItem.ContentTimerBanner).title.resolve(context),
                buttonText = (item).buttonText.resolve(context),
                photoPath = when (val backgroundImage = item.backgroundImage) {
                    is BannerBackgroundImage.RemoteBanner -> backgroundImage.resource
                    is BannerBackgroundImage.LocalBanner -> backgroundImage.resourceId.resourceUri(context)
                }.path
            )
        )
    }
}
