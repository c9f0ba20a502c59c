package styles

import com.ramcosta.composedestinations.spec.DestinationStyle

/** The style of destinations that open without their own animation or dialog. */
typealias DefaultStyle = DestinationStyle.Default
