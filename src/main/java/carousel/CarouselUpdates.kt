package carousel

import app.home.carousel.CarouselState

/** A page that failed to load: a carousel with nothing shown yet is empty; shown motions stay. */
@Suppress("UNUSED_PARAMETER")
internal fun CarouselState.PaginatorError(throwable: Throwable): CarouselState =
    if (this is CarouselState.Idle) CarouselState.Empty else this
