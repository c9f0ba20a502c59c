/*
 * Defines the destination that opens SimilarContentScreen for one processing result, identified by
 * a string id in a single path segment. The String overload of invoke places the id after
 * baseRoute, navigation parses the segment with the StringType declared in arguments, and
 * argsFrom(bundle) reads it into SimilarContentScreenNavArgs. The screen can also receive
 * SubscriptionResult values.
 */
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
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import navigation.RouteDirection

object SimilarContentScreenDestination : TypedDestination<SimilarContentScreenNavArgs> {
    /**
     * The placeholder name, the declared argument name and the key in argsFrom are one string;
     * renaming any one alone loses the value.
     */
    override val route = "similar_content_screen/{processingResultId}"
    override val style = DefaultStyle
    override val baseRoute = "similar_content_screen"

    /**
     * For id abc the route is similar_content_screen/abc; the id is appended as given, without the
     * encodeForRoute step the other path arguments use.
     */
    operator fun invoke(processingResultId: String): Direction = RouteDirection("$baseRoute/$processingResultId")

    /**
     * The nav-args overload only unwraps the id, so both overloads give the same route.
     */
    override fun invoke(navArgs: SimilarContentScreenNavArgs): Direction = invoke(navArgs.processingResultId)

    override fun argsFrom(savedStateHandle: SavedStateHandle) = argsFromSavedState(savedStateHandle)

    /**
     * Plain StringType, and argsFrom reads the value back with the same type.
     */
    override val arguments: List<NamedNavArgument> = listOf(navArgument(
        name = "processingResultId",
        builder = { type = NavType.StringType }
    ))

    @Composable
    override fun DestinationScope<SimilarContentScreenNavArgs>.Content() {
        SimilarContentScreen(
            navigator = destinationsNavigator,
            subscriptionResultRecipient = resultRecipient<SubscriptionScreenDestination, SubscriptionResult>(),
        )
    }

    /**
     * A null bundle or an absent id throws RuntimeException.
     */
    override fun argsFrom(bundle: Bundle?) = SimilarContentScreenNavArgs(
        processingResultId = bundle?.let { NavType.StringType[it, "processingResultId"] }
        ?: throw RuntimeException("'processingResultId' argument is mandatory, but was not present!")
    )
}
