package app.promo

import theme.AppColors

// Centered notice shown below the continue button.
val animatedVisibilityContent: m1.a_2 = androidx.appcompat.widget.p_2.r(
    267287525,
    { _: m0.v_2, composer: f1.g_2, _: Int ->
        val text = do_.a_2.q(2131952238, composer)
        // The text style comes from the current typography local, so the notice follows the theme
        // in use.
        val style = (composer.C(b1.v6_2.a_5) as b1.u6_2).j
        b1.q6_2.c(
            text, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, c3.h_2(3), 0L, 0, false, 0, null,
            style, composer, 0, 0, 32250
        )
    },
    false
)

/**
 * This footer renders nothing. It fills the footer slot of VideoPlayer.show in videoBackground.
 */
val footerContent: m1.a_2 = androidx.appcompat.widget.p_2.r(
    1077193035,
    { _: f1.g_2, _: Int -> },
    false
)
