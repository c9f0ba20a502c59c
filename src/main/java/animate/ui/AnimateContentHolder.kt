/*
 * Holds one shared value built on first use from a fixed key and AnimateContentHolderLambda.
 */
package animate.ui

public object AnimateContentHolder {
    public val composableContent = androidx.appcompat.widget.p_2.r(-1468550850, AnimateContentHolderLambda, false)
}
