package carousel.content

import b1.j5_2
import kotlin.math.abs

class PagerItemGraphicsBlock(val state: g9.g_2, val page: Int) : (v1.v_2) -> Unit {


    /**
     * Interpolates between 0.8 and 1 by how far [page] is from the current page and applies the
     * value to the layer.
     */
    override fun invoke(graphicsLayer: v1.v_2) {
        // abs drops the sign of diff, so pages on either side of the current one get the same
        // scale.
        val diff = (state.a() - page) + state.b()
        val scale = ak.f_2.u(0.8f, 1f, 1f - j5_2.F(abs(diff), 0f, 1f))
        graphicsLayer.i(scale)
        graphicsLayer.q(scale)
    }
}
