package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import revive.app.feature.subscription.presentation.SubscriptionResult
import similar.content.ui.SimilarContentScreen
import similarcontent.SimilarContentScreenNavArgs
import styles.DefaultStyle

object SimilarContentScreenDestination : DestinationSpec<SimilarContentScreenNavArgs> {
    override fun a() = "similar_content_screen/{processingResultId}"
    override val style = DefaultStyle
    override fun j() = "similar_content_screen"
    /**
     * Plain StringType, and h() reads the value back with the same type.
     */
    override fun b(): List<NamedNavArgument> = listOf(navArgument(
        name = "processingResultId",
        builder = { type = NavType.StringType }
    ))

    @Composable
    override fun dh.a_2<SimilarContentScreenNavArgs>.e() {
        SimilarContentScreen(
            navigator = this.b(),
            subscriptionResultRecipient = ag.c_2.T(
                this.a(),
                SubscriptionScreenDestination::class.java,
                SubscriptionResult::class.java
            ),
        )
    }

    override fun g() {}

    /**
     * bundle?.let turns a null bundle into the same exception as a missing key, so both cases fail
     * the same way.
     */
    override fun h(bundle: Bundle?) = SimilarContentScreenNavArgs(
        processingResultId = bundle?.let { NavType.StringType[it, "processingResultId"] }
        ?: throw RuntimeException("'processingResultId' argument is mandatory, but was not present!")
    )
}
