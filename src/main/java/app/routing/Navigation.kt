package app.routing

import androidx.navigation.NavController
import com.ramcosta.composedestinations.spec.Direction

/** Opens the destination [direction] leads to, on top of the back stack. */
fun NavController.navigateTo(direction: Direction) = navigate(direction.route)
