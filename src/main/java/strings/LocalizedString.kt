package strings

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The text of the string resource [resId] in the current locale. */
@Composable
fun localizedString(@StringRes resId: Int): String = stringResource(resId)
