package app.home.ui

import aa.t_2
import analytics.LocalAnalytics
import androidx.appcompat.widget.p_2
import app.banner.ActionRow
import app.banner.PromoBanner
import app.home.feedcollection.FeedCollectionSection
import b1.j5_2
import home.ContentState
import home.banner.BannerAction
import home.banner.BannerItem
import player.ui.LocalExoPlayer
import r0.m_2
import r0.r1_2
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem
import s0.j0_2
import s0.p0_2
import theme.AppColors

fun m_2.HomeContent(
    navigator: bh.c_2,
    viewState: ContentState.DisplayContent,
    listState: p0_2,
    onFavouritesClick: (FeedCollectionItem.Motion) -> Unit,
    onPlayClick: (FeedCollectionItem.Motion) -> Unit,
    onBannerActionPerformed: (BannerAction) -> Unit,
    composer: f1.g_2,
    changed: Int
) {
    // Everything up to V() at the end runs on restartComposer. The lambda registered there reruns
    // this whole function with the same arguments.
    val restartComposer = composer.i(-886959481)
    val analytics = restartComposer.C(LocalAnalytics) as ReviveAnalytics
    val player = restartComposer.C(LocalExoPlayer) as com.google.android.exoplayer2.j_2
    val items = viewState.items
    val modifier = q1.h_2.a_2.c

    s0.e_2.a(
        r1_2.f(a2.c_2.L(a2.c_2.X(modifier))),
        listState,
        a2.b_2.n(0.0f, 0.0f, 0.0f, 24f, 7),
        false,
        null,
        null,
        null,
        false,
        { lazyListScope: j0_2 ->
            val hasBanners = !viewState.banners.isEmpty()
            // The banner row is added only for a non-empty list, under the fixed key
            // "home_banners".
            if (hasBanners) {
                t_2.c(lazyListScope, "home_banners", p_2.r(-20512522, { itemScope: s0.f_2, itemComposer: f1.g_2, itemChanged: Int ->
                    if ((itemChanged and 0x51) == 16 && itemComposer.j()) {
                        itemComposer.B()
                    } else {
                        val banners = viewState.banners
                        val bannerModifier = j5_2.v(r1_2.g(q1.h_2.a_2.c), 1.0f)
                        // Bits 0x380000 of changed move down 12 to 0x380 before 0x46 is added. For
                        // example, 0x100000 becomes 0x100, giving 0x146.
                        ActionRow(
                            changed shr 12 and 0x380 or 0x46, 0, itemComposer, bannerModifier, banners,
                            onBannerActionPerformed
                        )
                    }
                }, true), 2)
            }

            lazyListScope.a(items.size, HomeItemKey, HomeItemContentType(items), p_2.r(116372708, { itemsScope: s0.f_2, index: Int, itemComposer: f1.g_2, itemChanged: Int ->
                var dirty = itemChanged
                // If the caller left the index bits 0x70 empty, d(index) fills them: 32 when it
                // reports a change, 16 otherwise.
                if ((itemChanged and 0x70) == 0) {
                    dirty = itemChanged or (if (itemComposer.d(index)) 32 else 16)
                }
                // Skips only when the masked bits equal 144 (16 + 128), so the index must read as
                // unchanged (16) and j() must agree.
                if ((dirty and 0x2d1) == 144 && itemComposer.j()) {
                    itemComposer.B()
                } else {
                    val item = items[index]
                    // Top spacing depends on the position and on whether banners are shown
                    itemComposer.t(511388516)
                    // The spacing is cached in a slot. It is recomputed only when hasBanners or
                    // index changed, or when the slot still holds the empty marker f1.g_2.a_2.a.
                    val keysChanged = itemComposer.I(hasBanners) or itemComposer.I(index)
                    var topSpacing = itemComposer.u()
                    if (keysChanged || topSpacing == f1.g_2.a_2.a) {
                        // The first item gets 24 under banners and 84 without them. Every later
                        // item gets 32, whatever hasBanners is.
                        val spacing = if (hasBanners && index == 0) 24f else if (index != 0) 32f else 84f
                        topSpacing = f3.d_2(spacing)
                        itemComposer.o(topSpacing)
                    }
                    itemComposer.H()
                    // The cast holds because this slot only ever receives the f3.d_2 built above.
                    val top = (topSpacing as f3.d_2).c

                    when (item) {
                        is BannerItem.BannerCard -> {
                            // Each branch opens a group with its own key and closes it with H().
                            // The empty else branch keeps the same pairing.
                            itemComposer.t(1342860928)
                            val title = item.title
                            val subtitle = item.subtitle
                            val buttonText = item.buttonText
                            val backgroundUrl = item.backgroundUrl
                            itemComposer.t(1157296644)
                            val actionChanged = itemComposer.I(onBannerActionPerformed)
                            var onCardClick = itemComposer.u()
                            // The click handler is rebuilt only when onBannerActionPerformed
                            // changes, so PromoBanner otherwise receives the same instance.
                            if (actionChanged || onCardClick == f1.g_2.a_2.a) {
                                onCardClick = BannerCardClickHandler(onBannerActionPerformed)
                                itemComposer.o(onCardClick)
                            }
                            itemComposer.H()
                            @Suppress("UNCHECKED_CAST")
                            val onClick = onCardClick as () -> Unit
                            val horizontalPadding = 16f
                            PromoBanner(
                                title, subtitle, buttonText, backgroundUrl, onClick,
                                a2.b_2.U0(q1.h_2.a_2.c, horizontalPadding, top, horizontalPadding, 0.0f, 8),
                                itemComposer, 0, 0
                            )
                            itemComposer.H()
                        }

                        is BannerItem.CollectionItem -> {
                            itemComposer.t(1342861382)
                            val collection = item.category
                            val horizontalPadding = 16f
                            // These are the same 16f sides and cached top as the banner card's
                            // arguments.
                            val sectionModifier =
                                a2.b_2.U0(q1.h_2.a_2.c, horizontalPadding, top, horizontalPadding, 0.0f, 8)
                            val currentlyPlayingItem = viewState.currentlyPlayingItem
                            FeedCollectionSection.CollectionSection(
                                sectionModifier,
                                collection,
                                player,
                                currentlyPlayingItem,
                                CollectionItemClickHandler(analytics, collection, navigator, onPlayClick, onFavouritesClick),
                                CollectionSeeAllHandler(analytics, navigator),
                                CollectionNavigationHandler(analytics, navigator),
                                itemComposer,
                                4672,
                                0
                            )
                            itemComposer.H()
                        }

                        else -> {
                            itemComposer.t(1342866357)
                            itemComposer.H()
                        }
                    }
                }
            }, true))
        },
        restartComposer,
        changed shr 6 and 0x70 or 0x180,
        248
    )

    // Gradient overlay at the bottom of the screen
    val gradientModifier = r1_2.h(r1_2.g(this.d(modifier, q1.a_2.a_3.h)), 200f)
    val brush = v1.o_2.a_2.c(
        0.5f to v1.s_2(AppColors.gradientMiddle),
        1.0f to v1.s_2(AppColors.gradientEnd)
    )
    p_2.e(p_2.h(gradientModifier, brush, null, 6), restartComposer, 0)

    val updateScope = restartComposer.V()
    if (updateScope != null) {
        // The lambda captures this call's arguments. The "or 1" sets only the lowest bit of
        // changed, leaving the rest as received.
        updateScope.d = { scopeComposer: f1.g_2, _: Int ->
            HomeContent(
                navigator, viewState, listState, onFavouritesClick, onPlayClick, onBannerActionPerformed,
                scopeComposer, changed or 1
            )
        }
    }
}
