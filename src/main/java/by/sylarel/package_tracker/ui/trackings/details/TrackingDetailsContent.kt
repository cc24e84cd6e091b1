/*
 * Lays out the body of a tracking's details as one item of a lazy list, top to bottom: number and
 * carrier, map, an optional ad banner, an optional push prompt, status, an optional purchase
 * button, history and footer, separated by dividers and spacers. Three conditions are checked each
 * time this composes: the subscription check, the push-enabled state and whether the tracking is
 * opened. The tabIndex state is handed to both the map and the history sections, so they share one
 * tab selection.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.package_tracker.ui.admob.Banner
import by.sylarel.package_tracker.ui.admob.BannerType
import by.sylarel.package_tracker.ui.purchase.PurchaseButton
import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.views.GreyDivider

import com.apphud.sdk.Apphud

class TrackingDetailsContent(
    private val tracking: TrackingEntity,
    private val tabIndex: MutableState<Int>,
    private val navController: NavController,
    private val isPushEnabledState: State<Boolean>,
    private val viewModel: TrackingDetailsViewModel
    ) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        GreyDivider()
        TrackingDetailsNumber(tracking)

        Spacer(modifier = Modifier.height(Dimens.spaceSmall))

        TrackingDetailsCarrier(tracking)

        GreyDivider()

        // Gets the same tabIndex as the history section below, so both work from one selected tab.
        GeoDataOnMap(tracking, tabIndex, navController)

        // Ads are shown only to users without an active subscription
        if (!Apphud.hasActiveSubscription()) {
            Spacer(modifier = Modifier.height(Dimens.spaceSmall))
            // The banner sits between spacers and ends with a divider, so without a subscription
            // the section is framed like the others.
            Banner(BannerType.MEDIUM)
            Spacer(modifier = Modifier.height(Dimens.spaceSmall))
            GreyDivider()
        }

        // Reading the State value here ties this part to that state, so the push prompt and its
        // divider are dropped on recomposition once push becomes enabled.
        if (!isPushEnabledState.value) {
            TrackingDetailsPushEnable(navController, viewModel)
            GreyDivider()
        }

        Spacer(modifier = Modifier.height(Dimens.spaceNormal))

        TrackingDetailsStatus(tracking)

        // For a tracking that is not opened, a purchase button appears right under the status; the
        // full-width Box lets align center it horizontally.
        if (!tracking.isOpened()) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth()
            ) {
                PurchaseButton(
                    modifier = Modifier
                        .padding(top = Dimens.spaceSmall)
                        .align(Alignment.Center),
                    navController
                )
            }
        }

        Spacer(modifier = Modifier.height(Dimens.spaceNormal))

        // History receives the shared tab selection along with the tracking.
        TrackingDetailsHistory(tabIndex, tracking)

        Spacer(modifier = Modifier.height(Dimens.spaceNormal))

        TrackingDetailsBottom(tracking)
    }
}
