/*
 * Holds one lambda value that p_2.r builds around EmptyStateContent.
 */
package app.gallery.ui

import androidx.appcompat.widget.p_2

object EmptyStateLambdas {
    var emptyStateLambda: m1.a_2 = p_2.r(718664247, EmptyStateContent, false)
}
