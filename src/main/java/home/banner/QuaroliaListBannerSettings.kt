/*
 * Holds a list banner's text, background URL and integer position.
 */
package home.banner

data class QuaroliaListBannerSettings(
    val title: String,
    val subtitle: String?,
    val backgroundUrl: String?,
    val buttonText: String,
    val position: Int,
)
