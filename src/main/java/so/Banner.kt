package so

import kotlinx.serialization.Serializable

/** A home-screen banner described by remote config; [type] picks how it is drawn. */
@Serializable
data class Banner(
    val type: BannerType,
    val title: String,
    val buttonTitle: String,
    val subtitle: String? = null,
    val backgroundUrl: String? = null,
    val link: String? = null,
    val isEnabled: Boolean = true,
)
