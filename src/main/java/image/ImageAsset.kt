package image

/** A banner's background image under the name the timer banner uses. */
typealias ImageAsset = app.ui.util.BannerBackground
