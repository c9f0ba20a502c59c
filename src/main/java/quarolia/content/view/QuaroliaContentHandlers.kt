package quarolia.content.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import quarolia.content.QuaroliaContentAction
import revive.app.R

/** The photo pick's header buttons: close at the start; camera and the system's picker at the end. */
class TabLayoutActions(val onActionPerformed: (QuaroliaContentAction) -> Unit) {

    @Composable
    fun Navigation() {
        HeaderButton(R.drawable.ic_close, R.string.quarolia_content_close, QuaroliaContentAction.Close)
    }

    @Composable
    fun RowScope.Actions() {
        HeaderButton(R.drawable.ic_camera, R.string.quarolia_content_camera, QuaroliaContentAction.NavigateToCamera)
        HeaderButton(R.drawable.ic_select_from_gallery, R.string.quarolia_content_gallery, QuaroliaContentAction.OpenNativeGallery)
    }

    @Composable
    private fun HeaderButton(icon: Int, description: Int, action: QuaroliaContentAction) {
        IconButton(onClick = { onActionPerformed(action) }) {
            Icon(painterResource(icon), contentDescription = stringResource(description), tint = Color.White)
        }
    }
}

/** The header of the photo pick: [titleRes] in the middle, [actions]' buttons around it. */
@Composable
fun TabLayout(titleRes: String, actions: TabLayoutActions) {
    ui.tabs.TabLayout(
        titleResId = titleRes,
        trailingIcon = { actions.Navigation() },
        tabs = { with(actions) { Actions() } },
    )
}

/** A tap on the tab at an index selects that tab. */
class TabSelectedHandler(val onActionPerformed: (QuaroliaContentAction) -> Unit) : (Int) -> Unit {
    override fun invoke(index: Int) = onActionPerformed(QuaroliaContentAction.TabSelected(index))
}
