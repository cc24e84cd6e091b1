/*
 * Renders the screen that lists package trackings, driven by a TrackingListViewModel whose flows
 * are collected as Compose state. TrackingListScreen picks one of three bodies from the trackings
 * result: a spinner while loading, the grouped list on success, or an empty-state prompt on
 * failure. Both the top bar and the empty state navigate to the add-tracking route. The list
 * composes a sign-in section, status headers and items, plus an ad banner that is shown only when
 * Apphud reports no active subscription.
 */
package by.sylarel.package_tracker.ui.trackings.list

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import by.sylarel.domain.auth.UserEntity
import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.admob.Banner
import by.sylarel.package_tracker.ui.admob.BannerType
import by.sylarel.package_tracker.ui.base.UiResult
import by.sylarel.package_tracker.ui.host.Screen
import by.sylarel.package_tracker.ui.review.AppReview
import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.trackings.signin.SignInScreen
import by.sylarel.package_tracker.ui.views.ItemDivider
import by.sylarel.package_tracker.ui.views.ScreenCenter
import com.apphud.sdk.Apphud

@Composable
fun TrackingListScreen(navController: NavController, viewModel: TrackingListViewModel) {
    // While this flag is true, AppReview.show runs on every recomposition, and whatever value it
    // passes to the callback is forwarded to viewModel.rate.
    val shouldRateApp by viewModel.shouldRateApp.collectAsState()
    
    // The cast throws ClassCastException if the screen is hosted in a context that is not an
    // Activity.
    val activity = LocalContext.current as Activity
    if (shouldRateApp) AppReview.show(activity) {
        viewModel.rate(it)
    }
    
    // A failed load falls through to the same empty-state view as having no trackings. A
    // successful load with an empty list still goes to TrackingList, not to TrackingsEmpty.
    Scaffold(topBar = { TrackingListTopBar(navController) }, content = {
        val user = viewModel.user.collectAsState()
        val trackings = viewModel.trackings.collectAsState()
        when (val state = trackings.value) {
            is UiResult.InProgress -> ScreenCenter { CircularProgressIndicator() }
            is UiResult.Success -> TrackingList(navController, state.data, viewModel, user)
            is UiResult.Failure -> TrackingsEmpty(navController)
        }
    })
}

@Composable
private fun TrackingListTopBar(navController: NavController) {
    TopAppBar(
        title = { Text(stringResource(R.string.trackings_screen_title)) },
        backgroundColor = Color.White,
        elevation = 1.dp,
        actions = {
            IconButton(onClick = { navController.navigate(Screen.TrackingAdd.route) }) {
                // The vector's own name string doubles as the accessibility description.
                Icon(Icons.Default.Add, Icons.Default.Add.name)
            }
        })
}

/**
 * The empty state offers the same add-tracking navigation as the top bar action.
 */
@Composable
private fun TrackingsEmpty(navController: NavController) {
    ScreenCenter {
        Image(
            painter = painterResource(R.drawable.ic_parcel),
            contentDescription = null,
            modifier = Modifier
                .width(120.dp)
                .padding(bottom = Dimens.spaceNormal)
        )
        Text(
            text = stringResource(R.string.trackings_empty_state_text),
            modifier = Modifier.padding(horizontal = Dimens.spaceNormal),
            style = MaterialTheme.typography.h3
        )
        Text(
            text = stringResource(R.string.trackings_empty_state_text2),
            modifier = Modifier.padding(horizontal = Dimens.spaceNormal),
            style = MaterialTheme.typography.subtitle1
        )
        Button(
            onClick = { navController.navigate(Screen.TrackingAdd.route) },
            modifier = Modifier.padding(top = Dimens.spaceNormal)
        ) { Text(stringResource(R.string.trackings_empty_state_button)) }
    }
}

@Composable
private fun TrackingList(
    navController: NavController,
    trackings: List<TrackingEntity>,
    viewModel: TrackingListViewModel,
    user: State<UserEntity>
) {
    Box(Modifier.fillMaxSize()) {
        // Every row is emitted inside a single item block, so the loop runs top to bottom in one
        // scope and lastStatus can be a plain local variable.
        LazyColumn {
            item {
                // The sign-in section is told whether any trackings exist, so it can differ
                // between a successful empty list and a populated one.
                SignInScreen(viewModel = viewModel, user = user, hasTrackings = trackings.isNotEmpty())
                // A status header is shown whenever the status differs from the previous item
                var lastStatus: TrackingStatus? = null
                trackings.forEach {
                    // Headers mark each change between neighbours rather than unique statuses. For
                    // statuses [A, A, B, A], headers A, B and A appear, because only a contiguous
                    // run shares one header.
                    if (lastStatus != it.status) TrackingStatus(status = it.status)
                    TrackingItem(navController, it)
                    ItemDivider()
                    lastStatus = it.status
                }
                // This 100dp trailing space lets the last rows scroll clear of the banner, which
                // the Box draws over the bottom of the list.
                Box(modifier = Modifier.requiredHeight(100.dp))
            }
        }
        // The check is a direct SDK call rather than observed state, so it is evaluated whenever
        // this composable recomposes.
        if (!Apphud.hasActiveSubscription()) {
            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                Banner(type = BannerType.ADAPTIVE)
            }
        }
    }
}

@Composable
internal fun TrackingStatus(status: TrackingStatus) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The status maps to a string resource, which is then uppercased with Kotlin's
        // locale-invariant uppercase().
        val statusText = stringResource(status.toStringResource()).uppercase()
        Text(
            text = statusText,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface)
                .padding(horizontal = Dimens.spaceNormal, vertical = Dimens.spaceSmall),
            style = MaterialTheme.typography.body2,
        )
        ItemDivider()
    }
}
