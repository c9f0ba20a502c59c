package app.preview.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import app.toolbar.CloseButton
import kotlin.jvm.internal.Lambda

/**
 * flags is the dirty value from CloseableScreen. It is only used to pass change bits on to
 * CloseButton.
 */
class AnimatedScreenContent(
    private val flags: Int,
    private val onBack: () -> Unit,
) : Lambda<Unit>(3),
    Function3<BoxScope, Composer?, Int, Unit> {
    override fun invoke(
        `$this$AnimatedBackgroundScreen`: BoxScope,
        composer: Composer?,
        flags: Int,
    ) {
        if ((flags and 81) != 16 || !composer!!.skipping) {
            val spacing = 16f
            val closeModifier = a2.b_2.Q0(a2.c_2.X(Modifier), spacing)
            CloseButton(
                (this.flags shl 3) and 112,
                0,
                composer!!,
                closeModifier,
                onBack,
            )
            val columnModifier = a2.c_2.L(a2.c_2.X(r0.r1_2.f(Modifier)))

            // column layout node
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = r0.s_2.a(r0.e_2.c, q1.a_2.a_3.m, composer)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(LocalDensity)
            val layoutDirection = composer.consume(LocalLayoutDirection)
            val viewConfiguration = composer.consume(LocalViewConfiguration)
            val factory = l2.f_2.a_2.b_4
            val materializer = ag.c_2.O(columnModifier)
            // A node cannot be emitted without a matching applier, so this throws instead of
            // continuing.
            if (composer.applier !is Applier<*>) {
                a2.c_2.D()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // A new node is created only while inserting. On recomposition the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            // Measure policy, density and layout direction are set on the node on every pass, so
            // changes to the locals reach the layout.
            b1.j5_2.j0(composer, measurePolicy, l2.f_2.a_2.e_4)
            b1.j5_2.j0(composer, density, l2.f_2.a_2.d_4)
            b1.j5_2.j0(composer, layoutDirection, l2.f_2.a_2.f)
            a4.d_2.f(
                0,
                materializer,
                androidx.appcompat.widget.o_2.c(composer, viewConfiguration, l2.f_2.a_2.g, composer),
                composer,
                2058660585,
                -1163856341,
            )

            androidx.appcompat.widget.p_2.e(android.support.v4.media.a_2.l(Modifier), composer, 0)
            val progressModifier = a2.b_2.S0(Modifier, 40f, 0.0f, 2)
            // An 8-unit separator with 40 units of horizontal inset sits between the spacer and
            // the title.
            Separator(8f, progressModifier.then(r0.a0_2(q1.a_2.a_3.n)), composer, 6, 0)
            androidx.appcompat.widget.p_2.e(r0.r1_2.j(Modifier, spacing), composer, 6)
            val titleModifier = r0.a0_2(q1.a_2.a_3.n)
            Modifier.then(titleModifier)
            val style = composer.consume(b1.v6_2.a_5).g
            val fontWeight = w2.x_2.j
            val title = do_.a_2.q(2131951724, composer)
            b1.q6_2.c(
                title,
                titleModifier,
                0L,
                0L,
                null,
                fontWeight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                style,
                composer,
                196608,
                0,
                32732,
            )
            // This 26-unit spacer is the last child before the column's groups and node are
            // closed.
            androidx.appcompat.widget.p_2.e(r0.r1_2.j(Modifier, 26f), composer, 6)
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
