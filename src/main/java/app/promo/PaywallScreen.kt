package app.promo

import android.content.Context
import billing.BillingEvent
import billing.BillingState
import components.BackgroundOverlay
import media.MediaUrls
import player.PlayerLocals
import player.VideoPlayer
import revive.app.feature.subscription.presentation.BillingViewModel
import subscription.SubscriptionModel
import theme.AppColors

// Paywall background: the bundled image without media, otherwise the remote image or video.
fun header(boxScope: r0.m_2, mediaUrl: String?, composer: f1.g_2, changed: Int) {
    val composerImpl = composer.i(-905173931)
    // When the caller has set no flag in the low three bits, a flag for boxScope is derived: 4 or
    // 2 depending on composerImpl.I(boxScope).
    var dirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.I(boxScope)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.I(mediaUrl)) 32 else 16)
    }
    // 0x5b keeps bits 0, 1, 3, 4 and 6. The result equals 18 (16 + 2) only when both argument
    // flags are the 2/16 values and bit 0 is clear.
    if ((dirty and 0x5b) == 18 && composerImpl.j()) {
        composerImpl.B()
    } else {
        // A null URL uses the bundled image. Any URL that MediaUrls.isImage rejects goes to the
        // video player.
        if (mediaUrl == null) {
            composerImpl.t(-1264746276)
            // Only the boxScope flag is passed, because defaultBackground takes no URL.
            defaultBackground(boxScope, composerImpl, dirty and 0xe)
            composerImpl.S(false)
        } else if (MediaUrls.isImage(mediaUrl)) {
            composerImpl.t(-1264746232)
            // Both flags pass unchanged because imageBackground takes its arguments in the same
            // order.
            imageBackground(boxScope, mediaUrl, composerImpl, (dirty and 0x70) or (dirty and 0xe))
            composerImpl.S(false)
        } else {
            composerImpl.t(-1264746195)
            // The URL is videoBackground's first flagged argument, so its flag moves from bits 4–6
            // down to 1–3. For example, 32 shr 3 gives 4.
            videoBackground((dirty shr 3) and 0xe, composerImpl, mediaUrl)
            composerImpl.S(false)
        }
        // The overlay is emitted after whichever background was chosen, in all three cases.
        BackgroundOverlay.show(boxScope.d(r0.r1_2.e(q1.h_2.a_2.c), q1.a_2.a_3.h), composerImpl, 0, 0)
    }
    val scope = composerImpl.V()
    if (scope != null) {
        // The restart lambda reruns with the same arguments and sets bit 0 of changed.
        scope.d = { nextComposer: f1.g_2, _: Int ->
            header(boxScope, mediaUrl, nextComposer, changed or 1)
        }
    }
}

fun defaultBackground(boxScope: r0.m_2, composer: f1.g_2, changed: Int) {
    val composerImpl = composer.i(595497841)
    val dirty = if ((changed and 0xe) == 0) (if (composerImpl.I(boxScope)) 4 else 2) or changed else changed
    // 0xb keeps bits 0, 1 and 3. The result equals 2 only when the argument flag is 2 and bit 0 is
    // clear.
    if ((dirty and 0xb) == 2 && composerImpl.j()) {
        composerImpl.B()
    } else {
        val modifier = boxScope.d(r0.r1_2.g(q1.h_2.a_2.c), q1.a_2.a_3.b)
        val contentScale = j2.f_2.a_2.c
        o0.o1_2.a(
            a2.b_2.V0(2131231245, composerImpl), "Default paywall background", modifier, null, contentScale, 0.0f,
            null, composerImpl, 24632, 104
        )
    }
    val scope = composerImpl.V()
    if (scope != null) {
        scope.d = { nextComposer: f1.g_2, _: Int ->
            defaultBackground(boxScope, nextComposer, changed or 1)
        }
    }
}

fun imageBackground(boxScope: r0.m_2, imageUrl: String, composer: f1.g_2, changed: Int) {
    var dirty = changed
    val composerImpl = composer.i(-1157650616)
    if ((changed and 0xe) == 0) {
        dirty = (if (composerImpl.I(boxScope)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.I(imageUrl)) 32 else 16)
    }
    if ((dirty and 0x5b) == 18 && composerImpl.j()) {
        composerImpl.B()
    } else {
        val contentScale = j2.f_2.a_2.c
        g6.n_2.a(
            imageUrl, "", boxScope.d(r0.r1_2.g(q1.h_2.a_2.c), q1.a_2.a_3.b), null, null, null, contentScale, 0.0f,
            null, 0, composerImpl, ((dirty shr 3) and 0xe) or 0x180030, 952
        )
    }
    val scope = composerImpl.V()
    if (scope != null) {
        scope.d = { nextComposer: f1.g_2, _: Int ->
            imageBackground(boxScope, imageUrl, nextComposer, changed or 1)
        }
    }
}

fun r0.m_2.content(state: BillingState.Loaded, viewModel: BillingViewModel, composer: f1.g_2, changed: Int) {
    val composerImpl = composer.i(-1516695437)
    // Only the receiver's flag (low three bits) is forwarded. The mediaUrl flag stays zero, so
    // header derives it itself.
    header(this, state.mediaUrl, composerImpl, changed and 0xe)
    val modifierCompanion = q1.h_2.a_2.c
    val columnModifier = a2.c_2.L(a2.c_2.X(r0.r1_2.f(modifierCompanion)))
    val columnArrangement = r0.e_2.d
    composerImpl.t(-483455358)
    val columnAlignment = q1.a_2.a_3.m
    val columnPolicy = r0.s_2.a(columnArrangement, columnAlignment, composerImpl)
    composerImpl.t(-1323940314)
    val localDensity = androidx.compose.ui.platform.b1_2.e_4
    val density = composerImpl.C(localDensity) as f3.b_2
    val localLayoutDirection = androidx.compose.ui.platform.b1_2.k_3
    val layoutDirection = composerImpl.C(localLayoutDirection) as f3.j_2
    val localViewConfiguration = androidx.compose.ui.platform.b1_2.o_3
    val viewConfiguration = composerImpl.C(localViewConfiguration) as androidx.compose.ui.platform.r2_2
    val nodeConstructor = l2.f_2.a_2.b_4
    val columnContent = ag.c_2.O(columnModifier)
    if (composerImpl.a !is f1.d_2) {
        a2.c_2.D()
        throw NullPointerException()
    }
    composerImpl.z()
    if (composerImpl.L) {
        composerImpl.y(nodeConstructor)
    } else {
        composerImpl.n()
    }
    composerImpl.x = false
    val setMeasurePolicy = l2.f_2.a_2.e_4
    b1.j5_2.j0(composerImpl, columnPolicy, setMeasurePolicy)
    val setDensity = l2.f_2.a_2.d_4
    b1.j5_2.j0(composerImpl, density, setDensity)
    val setLayoutDirection = l2.f_2.a_2.f
    b1.j5_2.j0(composerImpl, layoutDirection, setLayoutDirection)
    val setViewConfiguration = l2.f_2.a_2.g
    com.applovin.mediation.adapters.a_2.i(
        0, columnContent, aa.k_2.j(composerImpl, viewConfiguration, setViewConfiguration, composerImpl), composerImpl,
        2058660585, -1163856341
    )
    val columnScope = r0.v_2.a
    val scrollModifier = a2.c_2.a0(modifierCompanion, a2.c_2.T(composerImpl))
    // The value 32 is reused for the scroll content call, the button's side padding and the link
    // row.
    val wideSpacing = 32f
    val scrollContentModifier = a2.b_2.S0(scrollModifier, wideSpacing, 0.0f, 2)
    composerImpl.t(-483455358)
    val scrollPolicy = r0.s_2.a(r0.e_2.c, columnAlignment, composerImpl)
    composerImpl.t(-1323940314)
    val scrollDensity = composerImpl.C(localDensity) as f3.b_2
    val scrollLayoutDirection = composerImpl.C(localLayoutDirection) as f3.j_2
    val scrollViewConfiguration = composerImpl.C(localViewConfiguration) as androidx.compose.ui.platform.r2_2
    val scrollContent = ag.c_2.O(scrollContentModifier)
    if (composerImpl.a !is f1.d_2) {
        a2.c_2.D()
        throw NullPointerException()
    }
    composerImpl.z()
    if (composerImpl.L) {
        composerImpl.y(nodeConstructor)
    } else {
        composerImpl.n()
    }
    composerImpl.x = false
    com.applovin.mediation.adapters.a_2.i(
        0, scrollContent,
        androidx.fragment.app.r0_2.h(
            composerImpl, scrollPolicy, setMeasurePolicy, composerImpl, scrollDensity, setDensity, composerImpl,
            scrollLayoutDirection, setLayoutDirection, composerImpl, scrollViewConfiguration, setViewConfiguration,
            composerImpl
        ),
        composerImpl, 2058660585, -1163856341
    )
    PaywallTitle.title(state.title, state.description, composerImpl, 64)
    // The value 16 sets the spacer after the title, the button's top padding and the notice
    // padding.
    val spacing = 16f
    androidx.appcompat.widget.p_2.e(r0.r1_2.h(modifierCompanion, spacing), composerImpl, 6)
    subscriptionSection(
        state.subscriptions,
        { subscriptionModel: SubscriptionModel ->
            viewModel.handleEvent(BillingEvent.SelectSubscription(subscriptionModel))
        },
        composerImpl,
        8
    )
    composerImpl.S(false)
    composerImpl.S(false)
    composerImpl.S(true)
    composerImpl.S(false)
    composerImpl.S(false)
    // The activity may be null. Both legal links then do nothing when tapped.
    val activity = b1.j5_2.P(composerImpl.C(androidx.compose.ui.platform.f0_2.b_4) as Context)
    // The button is 56 tall, with padding of 32 left, 16 top, 32 right and 0 bottom.
    val buttonModifier = r0.r1_2.h(
        a2.b_2.T0(r0.r1_2.g(modifierCompanion), wideSpacing, spacing, wideSpacing, 0), 56f
    )
    // Purchase carries no subscription argument.
    val onContinueClick = {
        viewModel.handleEvent(BillingEvent.Purchase)
    }
    val buttonContent = androidx.appcompat.widget.p_2.q(
        composerImpl,
        -890798131,
        { _: r0.l1_2, buttonComposer: f1.g_2, buttonChanged: Int ->
            if ((buttonChanged and 0x51) != 16 || !buttonComposer.j()) {
                // The selected subscription supplies the button text; otherwise the default text is used.
                val selectedText = state.subscriptions.firstOrNull { it.isSelected }?.buttonText
                // If several subscriptions are selected, the first in list order wins. A selected
                // item with null buttonText also falls back to the default.
                b1.q6_2.c(
                    selectedText ?: do_.a_2.q(2131952218, buttonComposer), null, 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null,
                    r2.x_2(v1.s_2.d, a2.b_2.x0(17), w2.x_2.k, null, null, 0L, null, null, 0L, 262136),
                    buttonComposer, 0, 0, 32766
                )
            } else {
                buttonComposer.B()
            }
        }
    )
    b1.g_2.a(
        onContinueClick, buttonModifier, false, null, null, null, null, null, null, buttonContent, composerImpl,
        805306368, 508
    )
    // The notice shows only while isNoticeHidden is false.
    m0.u_2.c(
        columnScope, !state.isNoticeHidden, columnScope.a(a2.b_2.R0(modifierCompanion, spacing, 8)), null, null,
        null, animatedVisibilityContent, composerImpl, 1572870, 28
    )
    val rowArrangement = r0.e_2.e
    val rowAlignment = q1.a_2.a_3.k
    val rowModifier = r0.r1_2.g(a2.b_2.R0(modifierCompanion, wideSpacing, 6))
    composerImpl.t(693286680)
    val rowPolicy = r0.j1_2.a(rowArrangement, rowAlignment, composerImpl)
    composerImpl.t(-1323940314)
    val rowDensity = composerImpl.C(localDensity) as f3.b_2
    val rowLayoutDirection = composerImpl.C(localLayoutDirection) as f3.j_2
    val rowViewConfiguration = composerImpl.C(localViewConfiguration) as androidx.compose.ui.platform.r2_2
    val rowContent = ag.c_2.O(rowModifier)
    if (composerImpl.a !is f1.d_2) {
        a2.c_2.D()
        throw NullPointerException()
    }
    composerImpl.z()
    if (composerImpl.L) {
        composerImpl.y(nodeConstructor)
    } else {
        composerImpl.n()
    }
    composerImpl.x = false
    com.applovin.mediation.adapters.a_2.i(
        0, rowContent,
        androidx.fragment.app.r0_2.h(
            composerImpl, rowPolicy, setMeasurePolicy, composerImpl, rowDensity, setDensity, composerImpl,
            rowLayoutDirection, setLayoutDirection, composerImpl, rowViewConfiguration, setViewConfiguration,
            composerImpl
        ),
        composerImpl, 2058660585, -678309503
    )
    val termsText = do_.a_2.q(2131952222, composerImpl)
    val localTypography = b1.v6_2.a_5
    val termsStyle = (composerImpl.C(localTypography) as b1.u6_2).j
    val linkColor = AppColors.textSecondary
    val linkWeight = w2.x_2.j
    val termsModifier = o0.u_2.d(
        modifierCompanion,
        {
            // Any Throwable raised while opening the terms link is sent to the view model as
            // BillingEvent.Failure instead of escaping the click handler.
            try {
                if (activity != null) {
                    b1.j5_2.a0(activity, "https://legal.example/terms.html")
                }
            } catch (e: Throwable) {
                viewModel.handleEvent(BillingEvent.Failure(e))
            }
        },
        7
    )
    val linkPadding = 2f
    b1.q6_2.c(
        termsText, a2.b_2.Q0(termsModifier, linkPadding), linkColor, 0L, null, linkWeight, null, 0L, null, null, 0L,
        0, false, 0, null, termsStyle, composerImpl, 196608, 0, 32728
    )
    // The horizontal gap between the terms link and the privacy link is 24.
    androidx.appcompat.widget.p_2.e(r0.r1_2.m(modifierCompanion, 24), composerImpl, 6)
    val privacyText = do_.a_2.q(2131952123, composerImpl)
    val privacyStyle = (composerImpl.C(localTypography) as b1.u6_2).j
    b1.q6_2.c(
        privacyText,
        a2.b_2.Q0(
            o0.u_2.d(
                modifierCompanion,
                {
                    // Failures opening the privacy link are handled the same way as the terms
                    // link.
                    try {
                        if (activity != null) {
                            b1.j5_2.a0(activity, "https://legal.example/privacy.html")
                        }
                    } catch (e: Throwable) {
                        viewModel.handleEvent(BillingEvent.Failure(e))
                    }
                },
                7
            ),
            linkPadding
        ),
        linkColor, 0L, null, linkWeight, null, 0L, null, null, 0L, 0, false, 0, null, privacyStyle, composerImpl,
        196608, 0, 32728
    )
    a1.x_2.h(composerImpl, false, false, true, false)
    a1.x_2.h(composerImpl, false, false, false, true)
    composerImpl.S(false)
    composerImpl.S(false)
    val scope = composerImpl.V()
    if (scope != null) {
        scope.d = { nextComposer: f1.g_2, _: Int ->
            content(state, viewModel, nextComposer, changed or 1)
        }
    }
}

fun subscriptionSection(
    subscriptions: List<SubscriptionModel>,
    onItemClick: (SubscriptionModel) -> Unit,
    composer: f1.g_2,
    changed: Int
) {
    val composerImpl = composer.i(1068868937)
    // Every item, including the last, is followed by an 8 spacer. An empty list emits nothing.
    for (subscription in subscriptions) {
        // Only the onItemClick flag bits (0x70) are forwarded, and bit 3 (8) is always set.
        PurchaseItems.showPurchaseItem(subscription, onItemClick, composerImpl, (changed and 0x70) or 8)
        androidx.appcompat.widget.p_2.e(r0.r1_2.h(q1.h_2.a_2.c, 8f), composerImpl, 6)
    }
    val scope = composerImpl.V()
    if (scope != null) {
        scope.d = { nextComposer: f1.g_2, _: Int ->
            subscriptionSection(subscriptions, onItemClick, nextComposer, changed or 1)
        }
    }
}

fun videoBackground(changed: Int, composer: f1.g_2, videoUrl: String) {
    val composerImpl = composer.i(-1205152225)
    // The URL is the only flagged argument here, so its flag sits in the low three bits.
    val dirty = if ((changed and 0xe) == 0) (if (composerImpl.I(videoUrl)) 4 else 2) or changed else changed
    if ((dirty and 0xb) == 2 && composerImpl.j()) {
        composerImpl.B()
    } else {
        val player = composerImpl.C(PlayerLocals.exoPlayer) as com.google.android.exoplayer2.j_2
        val modifier = r0.r1_2.f(q1.h_2.a_2.c)
        // videoUrl is rememberState's third argument, so its flag is shifted into bits 7–9. For
        // example, 4 shl 6 gives 256 (0x100), inside 0x380.
        VideoPlayer.show(
            VideoPlayer.rememberState(
                true, 1.0f, videoUrl, null, null, composerImpl, ((dirty shl 6) and 0x380) or 0x36, 24
            ),
            player, modifier, 4, footerContent, composerImpl, 25032, 0
        )
    }
    val scope = composerImpl.V()
    if (scope != null) {
        scope.d = { nextComposer: f1.g_2, _: Int ->
            videoBackground(changed or 1, nextComposer, videoUrl)
        }
    }
}
