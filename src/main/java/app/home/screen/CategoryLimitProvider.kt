/*
 * Turns the repository's banner config into list banner settings, using its frequency as the
 * banner position, or returns null when there is no config.
 */
package app.home.screen

import home.banner.QuaroliaListBannerSettings
import revive.app.feature.home.presentation.HomeViewModel

internal class CategoryLimitProvider(private val viewModel: HomeViewModel) : () -> QuaroliaListBannerSettings? {
    override fun invoke(): QuaroliaListBannerSettings? {
        val config = viewModel.homeRepository.getBannerConfig()?.let { raw ->
            val style = raw.banner
            // Settings are only built for a frequency above 1 on an enabled style; with a position
            // of 1, the loop in MainLayoutMapCollector would make every slot after the first a
            // banner and never advance through the collections.
            raw.frequency.takeIf { it > 1 && style.isEnabled }?.let {
                QuaroliaListBannerSettings(
                    position = it,
                    title = style.title,
                    subtitle = style.subtitle,
                    buttonText = style.buttonText,
                    backgroundUrl = style.backgroundUrl
                )
            }
        }
        return config
    }
}
