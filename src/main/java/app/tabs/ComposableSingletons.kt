/*
 * Holds tabLambda, built once by p_2.r from TabContentLambda and key 406185859.
 */
package app.tabs

import androidx.appcompat.widget.p_2

object ComposableSingletons {

    val tabLambda = p_2.r(
        406185859,
        TabContentLambda, false
    )

}
