package carousel.content

import b1.u2_2

/**
 * Does nothing but call autoScrollState.i() once.
 */
suspend fun carouselAutoScrollCoroutine(autoScrollState: u2_2) {
    autoScrollState.i()
}
