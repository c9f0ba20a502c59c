/*
 * Builds the settings screen: a header with the title and the subscription card, the sectioned
 * list of rows, and a plain clickable row. settingsSections turns the loaded settings, or null
 * before content arrives, into sections of SectionItems. SettingsScreenContentItem hands these to
 * SectionList and converts each tapped row's SupportEvent with toSettingsEvent before it sends the
 * event to the view model. SectionItemClick binds one row's event to its tap.
 */
package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.settings.data.Section
import app.settings.data.SectionItem
import app.settings.ui.SettingsAction
import app.settings.ui.SettingsEvent
import app.settings.ui.SubscriptionState
import app.settings.ui.SupportEvent
import app.theme.AppColors
import banner.BannerConfig
import presentation.SettingsState
import revive.app.R
import revive.app.feature.settings.ui.vm.SettingsViewModel

/** The screen's title and the subscription card; a tap on the card while not subscribed opens the offers. */
@Composable
fun SettingsHeaderItem(
    subscriptionState: SubscriptionState,
    bannerConfig: BannerConfig?,
    onEvent: (SettingsEvent) -> Unit,
    modifier: Modifier,
) {
    Column(modifier) {
        Text(
            text = stringResource(R.string.settings_title),
            color = AppColors.uiForegroundPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h5,
            modifier = Modifier.padding(top = 24.dp, bottom = 16.dp),
        )
        // The card's callback gets a SubscriptionState. Only NotSubscribed becomes
        // OpenSubscription, so taps in any other state send nothing.
        SubscriptionCard(subscriptionState, bannerConfig, { state ->
            if (state == SubscriptionState.NotSubscribed) onEvent(SettingsEvent.OpenSubscription)
        })
    }
}

/** The settings rows in their sections; each tap goes to the view model. */
@Composable
fun SettingsScreenContentItem(state: SettingsState, viewModel: SettingsViewModel) {
    Column {
        // A state that is not Content gives null settings, so both legal rows drop out and the
        // filter removes the empty legal section, which leaves support and data. A null from
        // toSettingsEvent means the tap sends no event.
        SectionList(settingsSections((state as? SettingsState.Content)?.settings)) { event ->
            event.toSettingsEvent()?.let(viewModel::onEvent)
        }
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * Support, the legal links once loaded, and the user's data. The legal section is left out while
 * neither link is known.
 */
internal fun settingsSections(settings: SettingsAction.UpdateSettings?): List<Section> = listOf(
    Section(
        R.string.settings_support_label,
        listOf(
            SectionItem(SupportEvent.ContactSupport(), R.string.settings_contact_us_subtitle, null),
            SectionItem(SupportEvent.RateApp, R.string.settings_rate_us_subtitle, null),
            SectionItem(SupportEvent.RestorePurchases, R.string.settings_restore_purchase, null),
        ),
    ),
    Section(
        R.string.settings_legal_label,
        listOfNotNull(
            settings?.termsOnUseUrl?.let { SectionItem(SupportEvent.ShowTermsOfUse(it), R.string.settings_terms_of_use_label, null) },
            settings?.privacyPolicyUrl?.let { SectionItem(SupportEvent.ShowPrivacyPolicy(it), R.string.settings_privacy_policy_label, null) },
        ),
    ),
    Section(
        R.string.settings_data_label,
        listOf(SectionItem(SupportEvent.DeleteData, R.string.settings_delete_data_title, null)),
    ),
).filter { it.list.isNotEmpty() }

/** A settings row: its title, and [subtitle] at the end. */
@Composable
fun SettingsListRow(title: String, onClick: () -> Unit, shape: Shape, subtitle: String) {
    // clip comes before clickable, so the tap indication stays inside the given shape. The padding
    // comes after clickable, so the whole padded row takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The unweighted subtitle is measured first, and the weighted title gets whatever width
        // remains.
        Text(title, color = AppColors.uiForegroundPrimary, style = MaterialTheme.typography.body1, modifier = Modifier.weight(1f))
        Text(subtitle, color = AppColors.uiForegroundSecondary, style = MaterialTheme.typography.body2)
    }
}

/** A row's tap: hands on the row's event. */
class SectionItemClick(private val onClick: (SupportEvent) -> Unit, private val item: SectionItem) : () -> Unit {
    /**
     * Sends the event stored on the item that the instance was built with.
     */
    override fun invoke() = onClick(item.settingsEvent)
}

/** The rows of a section. */
internal val Section.items: List<SectionItem> get() = list
