package category.style

import com.ramcosta.composedestinations.spec.DestinationStyle

/** The category screen opens and closes with the navigation host's default transitions. */
val CategoryScreenTransitions: DestinationStyle = DestinationStyle.Default
