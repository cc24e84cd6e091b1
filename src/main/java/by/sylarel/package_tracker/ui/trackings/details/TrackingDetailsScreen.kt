/*
 * Shows one parcel tracking: a screen subscribes its view model to the tracking id, collects the
 * resulting UiResult and switches between a spinner, an error layout and the details. The details
 * are stacked sections for the number, carrier, status, event history, a map of the event
 * locations and the transit summary. A MutableState tab index, created by the caller, chooses
 * between origin and destination history when both exist. Whether the history text is readable
 * depends on isOpened, which checks Apphud for an active subscription or the tracking's
 * rewarded-ad flag. The top bar's owner-only menu and the share helper start other activities
 * through Intents.
 */
package by.sylarel.package_tracker.ui.trackings.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Brightness1
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.Brightness1
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.domain.tracking.entity.TrackingHistoryEntity
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.extensions.quantityStringResource
import by.sylarel.package_tracker.extensions.toLongWithTime
import by.sylarel.package_tracker.ui.base.UiResult
import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.theme.Grey1
import by.sylarel.package_tracker.ui.theme.Grey2
import by.sylarel.package_tracker.ui.trackings.list.toColor
import by.sylarel.package_tracker.ui.trackings.list.toStringResource
import by.sylarel.package_tracker.ui.views.GreyDivider
import by.sylarel.package_tracker.ui.views.ScreenCenter
import com.apphud.sdk.Apphud

@Composable
fun TrackingDetailsScreen(
    modifier: Modifier = Modifier,
    trackingId: String,
    viewModel: TrackingDetailsViewModel = viewModel(),
) {
    // Keyed on trackingId, so a new id cancels the running subscription coroutine and starts one
    // for the new id, while recompositions with the same id leave it running.
    LaunchedEffect(key1 = trackingId) {
        viewModel.subscribeTrackingById(trackingId)
    }

    // The in-progress value, including the initial one before the first emission, shows the
    // loading indicator. Otherwise a failure shows the error and a success shows the tracking.
    when (val state = viewModel.tracking.collectAsState().value) {
            is UiResult.Failure -> {
                // The error is passed on whole so its text can be appended to the message.
                ErrorLoadingTrackingState(state.e)
            }
            is UiResult.Success -> {
                // Snackbar requests from the body are received here but produce nothing on screen.
                TrackingDetailsBody(
                    tracking = state.data,
                    onSnackbar = { messageId ->
                    }
                )
            }
            is UiResult.InProgress -> TrackingLoadingState()
    }

}

@Composable
private fun TrackingDetailsBody(
    tracking: TrackingEntity,
    onSnackbar: (title: Int) -> Unit,
) = Column {
    // Title and number are joined with no separator, so a title "Shoes" and number "AB123" render
    // as "ShoesAB123".
    Text(
        text = tracking.title + tracking.number,
        modifier = Modifier.padding(horizontal = Dimens.spaceNormal)
    )
    // The three-part overload below runs the sections in a fixed top-to-bottom order inside this
    // Column.
    TrackingDetailsContent(tracking = tracking)

}

/**
 * The sections of the details page that need no navigation, with the history's own tab state.
 */
@Composable
private fun TrackingDetailsContent(tracking: TrackingEntity) {
    // Called in the order the sections appear: number, carrier, status, history, then transit and
    // last-check lines.
    TrackingDetailsNumber(tracking)
    TrackingDetailsCarrier(tracking)
    TrackingDetailsStatus(tracking)
    // The tab state is remembered here, so a tab choice survives recomposition of this overload
    // but resets if it leaves composition.
    TrackingDetailsHistory(remember { mutableStateOf(0) }, tracking)
    TrackingDetailsBottom(tracking)
}


/**
 * Full-screen error layout: a headline and a message that ends with the throwable's text after a
 * blank line.
 */
@Composable
private fun ErrorLoadingTrackingState(
    error: Throwable,
    modifier: Modifier = Modifier
) = FlexibleLayout(
    modifier = modifier
        .fillMaxSize()
        .padding(all = Dimens.spaceNormal),
) {
    Text(
        text = stringResource(R.string.trackings_track_error_title),
        style = MaterialTheme.typography.h4
    )
    // String interpolation uses the throwable's toString, which usually includes its class name
    // and message.
    Text(
        text = stringResource(R.string.trackings_track_error_content) + "\n\n$error",
        style = MaterialTheme.typography.body2
    )
}


/**
 * Fills the available space and centers a single indeterminate spinner.
 */
@Composable
private fun TrackingLoadingState() = Box(
    modifier = Modifier
        .fillMaxSize(),
    contentAlignment = Alignment.Center
) { CircularProgressIndicator() }

/**
 * Centers its content both ways, picking the wrapper from the aspect ratio the parent allows.
 */
@Composable
private fun FlexibleLayout(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // BoxWithConstraints exposes maxWidth and maxHeight, which the branch below compares.
    BoxWithConstraints(modifier = modifier) {
        val parentSizeModifier = Modifier.fillMaxSize()
        when {
            // Landscape case: with a width of 800dp and a height of 400dp the Column sits inside a
            // centered Row; when width equals or is less than height the Column is used directly.
            this.maxWidth > this.maxHeight -> Row(
                modifier = parentSizeModifier,
                horizontalArrangement = Arrangement.Center,
                content = {
                    Column(
                        modifier = parentSizeModifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                        content = content,
                    )
                },
            )
            else -> Column(
                modifier = parentSizeModifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content,
            )
        }
    }
}

/**
 * Back button on the left and an overflow menu on the right offering share, received or
 * not-received, and delete.
 */
@Composable
private fun TrackingDetailsFooter(
    isArchieved: Boolean,
    onBack: () -> Unit,
    onShare: () -> Unit,
    onMakeArchieved: () -> Unit,
    onMakeUnarchived: () -> Unit,
    onDelete: () -> Unit,

    modifier: Modifier = Modifier
) = Box(
    modifier = modifier
) {
    // Menu visibility lives only in this composable and is remembered across recompositions.
    var isMenuExpanded by remember { mutableStateOf(false) }

    IconButton(
        modifier = Modifier.align(Alignment.CenterStart),
        onClick = onBack
    ) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }

    // Opening only sets the flag; the DropdownMenu below reads it and calls onDismissRequest to
    // reset it on an outside tap.
    IconButton(
        modifier = Modifier.align(Alignment.CenterEnd),
        onClick = { isMenuExpanded = true }
    ) { Icon(Icons.Filled.MoreVert, contentDescription = null) }

    DropdownMenu(
        expanded = isMenuExpanded,
        onDismissRequest = { isMenuExpanded = false }
    ) {
        // Each item clears the flag before invoking its callback, so the menu is already closing
        // when the action runs.
        DropdownMenuItem(
            onClick = {
                isMenuExpanded = false
                onShare()
            }
        ) {
            Icon(
                Icons.Default.Share,
                contentDescription = stringResource(R.string.settings_btn_share)
            )
            Text(
                text = stringResource(R.string.settings_btn_share),
                modifier = Modifier.padding(start = Dimens.spaceNormal),
                style = MaterialTheme.typography.body1
            )
        }

        // Only the action matching the current received state is offered
        if (isArchieved) DropdownMenuItem(
            onClick = {
                isMenuExpanded = false
                onMakeUnarchived()
            }
        ) {
            Icon(
                Icons.Default.Close,
                contentDescription = stringResource(R.string.trackings_btn_unconfirm_received_title),
                tint = MaterialTheme.colors.secondary
            )
            Text(
                text = stringResource(R.string.trackings_btn_unconfirm_received_title),
                modifier = Modifier.padding(start = Dimens.spaceNormal),
                style = MaterialTheme.typography.body1
            )
        }
        else DropdownMenuItem(
            onClick = {
                isMenuExpanded = false
                onMakeArchieved()
            }
        ) {
            Icon(
                Icons.Default.Check,
                contentDescription = stringResource(R.string.trackings_btn_confirm_received_title)
            )
            Text(
                text = stringResource(R.string.trackings_btn_confirm_received_title),
                modifier = Modifier.padding(start = Dimens.spaceNormal),
                style = MaterialTheme.typography.body1
            )
        }

        // Delete is tinted with the theme's error color in both icon and text.
        DropdownMenuItem(
            onClick = {
                isMenuExpanded = false
                onDelete()
            }
        ) {
            Icon(
                Icons.Default.Delete,
                contentDescription = stringResource(R.string.trackings_btn_delete_title),
                tint = MaterialTheme.colors.error
            )
            Text(
                text = stringResource(R.string.trackings_btn_delete_title),
                modifier = Modifier.padding(start = Dimens.spaceNormal),
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.error)
            )
        }
    }
}

/**
 * Navigation-level entry point; it takes a nullable id from the route and drives the screen
 * through the given view model.
 */
@Composable
fun TrackingDetailsScreen(
    navController: NavController,
    viewModel: TrackingDetailsViewModel,
    trackingId: String?
) {
    // A null id starts no subscription, leaving tracking in whatever state the view model started
    // with.
    LaunchedEffect(trackingId) {
        if (trackingId != null) {
            viewModel.subscribeTrackingById(trackingId)
        }
    }
    // While removeResult is true each composition pops the back stack, so a completed removal
    // leaves this screen.
    val removeResult: Boolean by viewModel.removeResult.collectAsState()
    if (removeResult) {
        navController.popBackStack()
    }

    // Renders from the view model's tracking flow; the removal check above does not stop this
    // call.
    TrackingDetailsData(viewModel, navController)
}

/**
 * Maps the tracking result to UI: a centered spinner while in progress, a Scaffold with top bar
 * and details on success.
 */
@Composable
private fun TrackingDetailsData(
    model: TrackingDetailsViewModel,
    controller: NavController
) {
    val tracking: UiResult<TrackingEntity> by model.tracking.collectAsState()
    // Any result other than these two, such as a failure, renders nothing.
    when (val uiState: UiResult<TrackingEntity> = tracking) {
        is UiResult.InProgress -> {
            ScreenCenter { CircularProgressIndicator() }
        }
        is UiResult.Success -> {
            Scaffold(
                topBar = {
                    TrackingDetailsTopBar(controller, model, uiState.data)
                },
                content = {
                    TrackingDetails(controller, model, uiState.data)
                }
            )
        }
        else -> {}
    }
}

/**
 * Gathers the push flag and the shared tab index and lays the details out in a lazily composed
 * list.
 */
@Composable
private fun TrackingDetails(
    controller: NavController,
    model: TrackingDetailsViewModel,
    tracking: TrackingEntity,
) {
    val isPushEnabled = model.isPushEnabled.collectAsState()
    // The same index object is handed to the content, so every section that receives it sees the
    // same selected tab.
    val tabIndex = remember { mutableStateOf(0) }
    LazyColumn {
        // All details form one list item; the five-argument TrackingDetailsContent result is
        // invoked with the item scope as this.
        item { TrackingDetailsContent(tracking, tabIndex, controller, isPushEnabled, model)(this) }
    }
}

/**
 * Draws a 250dp-high map of the distinct locations found in the history being viewed, followed by
 * a divider.
 */
@Composable
internal fun GeoDataOnMap(
    tracking: TrackingEntity,
    tabIndex: MutableState<Int>,
    controller: NavController
) {
    val originHistory = tracking.originInfo?.history
    val destinationHistory = tracking.destinationInfo?.history
    val hasOriginHistory = !originHistory.isNullOrEmpty()
    val hasDestinationHistory = !destinationHistory.isNullOrEmpty()
    // With both histories present the tab chooses the list; an index outside 0 and 1 falls back to
    // origin. With one history present that one is used regardless of the tab.
    val geoHistory = when {
        hasOriginHistory && hasDestinationHistory -> {
            when (tabIndex.value) {
                0 -> originHistory
                1 -> destinationHistory
                else -> originHistory
            }
        }
        hasOriginHistory -> {
            originHistory
        }
        hasDestinationHistory -> {
            destinationHistory
        }
        else -> {
            emptyList()
        }
    }?.mapNotNull { item -> item.geoData }
        ?.distinctBy { it.latitude to it.longitude }
        ?: emptyList()
    // With no usable coordinates neither the map nor its divider is composed.
    if (geoHistory.isNotEmpty()) {
        // isOpened lets the map know whether the tracking's full history is unlocked.
        GoogleMap(
            mapView = rememberMapViewWithLifecycle(),
            modifier = Modifier
                .height(250.dp)
                .fillMaxWidth(),
            geoDataList = geoHistory,
            navController = controller,
            isOpened = tracking.isOpened()
        )
        GreyDivider()
    }
}

/**
 * A prompt with a bell icon, explanatory text and a colored link-like label that asks the view
 * model to enable push.
 */
@Composable
internal fun TrackingDetailsPushEnable(
    controller: NavController,
    model: TrackingDetailsViewModel
) {
    Column(
        modifier = Modifier
            .padding(Dimens.spaceNormal)
    ) {
        Icon(
            imageVector = Icons.Outlined.Notifications,
            contentDescription = null,
            tint = MaterialTheme.colors.primaryVariant
        )
        Text(
            text = stringResource(id = R.string.trackings_turn_on_push_text),
            modifier = Modifier.padding(
                start = 0.dp,
                top = Dimens.spaceSmall,
                end = 0.dp,
                bottom = Dimens.spaceSmall
            ),
            style = MaterialTheme.typography.subtitle2
        )
        // ClickableText reports the tapped character offset, which is ignored since any tap
        // triggers enablePush.
        ClickableText(
            text = AnnotatedString(
                text = stringResource(id = R.string.button_enable_text),
                spanStyle = SpanStyle(color = MaterialTheme.colors.primaryVariant)
            ),
            onClick = {
                model.enablePush()
            }
        )
    }
}

/**
 * Transit summary, shown only for a positive day count, followed by the last-check time, which is
 * always shown.
 */
@Composable
fun TrackingDetailsBottom(tracking: TrackingEntity) {
    if (tracking.transitDays > 0) {
        // Picks the plural form for transitDays and passes the count as its format argument.
        val daysInTransit = quantityStringResource(
            id = R.plurals.n_days,
            quantity = tracking.transitDays,
            arrayOf(tracking.transitDays)
        )
        // The number is written before the formatted string; with transitDays = 3 the line is "3 "
        // followed by the days-in-transit text built around the "days" plural.
        val transitInfo = "${tracking.transitDays} ${
            stringResource(id = R.string.trackings_days_in_transit,
                daysInTransit)
        }"
        Text(
            text = transitInfo,
            modifier = Modifier.padding(
                start = Dimens.spaceNormal,
                top = 0.dp,
                end = Dimens.spaceNormal,
                bottom = 0.dp
            ),
            style = MaterialTheme.typography.subtitle1
        )
    }

    // updatedAt is formatted with date and time by toLongWithTime after the localized label and a
    // colon.
    val lastCheckInfo = "${stringResource(id = R.string.trackings_last_check_text)}: ${
        tracking.updatedAt.toLongWithTime()
    }"
    Text(
        text = lastCheckInfo,
        modifier = Modifier.padding(
            start = Dimens.spaceNormal,
            top = Dimens.spaceSmall,
            end = Dimens.spaceNormal,
            bottom = Dimens.spaceNormal
        ),
        style = MaterialTheme.typography.subtitle1
    )
}

/**
 * Chooses how to show the event history from which of the two sides have entries.
 */
@Composable
fun TrackingDetailsHistory(
    tabIndex: MutableState<Int>,
    tracking: TrackingEntity
) {
    val originInfoHistory = tracking.originInfo?.history
    val destinationInfoHistory = tracking.destinationInfo?.history
    val hasHistoryOrigin = !originInfoHistory.isNullOrEmpty()
    val hasHistoryDestination = !destinationInfoHistory.isNullOrEmpty()
    when {
        // Only when both sides have entries is the user asked to pick one through tabs.
        hasHistoryOrigin && hasHistoryDestination -> {
            TrackingDetailsHistoryTabs(tabIndex, tracking)
        }
        // Null and empty count the same, so a tracking whose two histories are both null or empty
        // gets the placeholder row.
        originInfoHistory.isNullOrEmpty() && destinationInfoHistory.isNullOrEmpty() -> {
            TrackingDetailsEmptyHistory()
        }
        else -> {
            // Here exactly one side has entries; the other list is null or empty and the private
            // overload renders nothing for it, so only the non-empty side appears.
            TrackingDetailsHistory(tracking, originInfoHistory)
            TrackingDetailsHistory(tracking, destinationInfoHistory)
        }
    }
}

/**
 * Placeholder row built like a history item: a hollow grey circle aligned with the timeline
 * followed by a no-history message.
 */
@Composable
private fun TrackingDetailsEmptyHistory() {
    // IntrinsicSize.Min lets the row take the height its children need rather than stretching.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = Icons.Outlined.Circle,
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = Dimens.spaceNormal, top = 12.dp, end = Dimens.spaceSmall
                )
                .background(Color.White)
                .size(13.dp),
            tint = Grey1
        )
        Column(modifier = Modifier.padding(Dimens.spaceSmall)) {
            Text(
                text = stringResource(R.string.trackings_no_history_text),
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * A labelled two-tab switch, origin and destination, followed by the history of the selected side.
 */
@Composable
fun TrackingDetailsHistoryTabs(
    tabIndex: MutableState<Int>,
    tracking: TrackingEntity
) {
    val titles = listOf(
        stringResource(id = R.string.trackings_source_origin),
        stringResource(id = R.string.trackings_source_destination)
    )
    Row(
        modifier = Modifier.padding(
            start = Dimens.spaceNormal,
            top = 0.dp,
            end = Dimens.spaceNormal,
            bottom = Dimens.spaceNormal
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(id = R.string.trackings_source))
        Spacer(modifier = Modifier.width(Dimens.spaceNormal))
        TabRow(
            selectedTabIndex = tabIndex.value,
            modifier = Modifier
                .height(30.dp)
                .clip(RoundedCornerShape(16.dp)),
            backgroundColor = MaterialTheme.colors.onSecondary,
            contentColor = MaterialTheme.colors.primaryVariant
        ) {
            // Tab positions follow the titles list, so index 0 is origin and 1 is destination;
            // tapping writes straight into the shared state, which recomposes every reader.
            titles.forEachIndexed { index, title ->
                Tab(
                    selected = tabIndex.value == index,
                    onClick = { tabIndex.value = index },
                    text = { Text(text = title) }
                )
            }
        }
    }
    // Any index other than 0 shows destination history.
    if (tabIndex.value == 0) {
        TrackingDetailsHistory(tracking, tracking.originInfo?.history)
    } else {
        TrackingDetailsHistory(tracking, tracking.destinationInfo?.history)
    }
}

/**
 * Lays out each event with flags marking the first and last positions; a null list draws nothing.
 */
@Composable
private fun TrackingDetailsHistory(
    tracking: TrackingEntity,
    history: List<TrackingHistoryEntity>?
) {
    history?.let {
        // For a single-event list the item is both first and last.
        history.forEachIndexed { index, historyItem ->
            TrackingDetailsHistoryItem(
                tracking,
                historyItem,
                index == 0,
                index == history.size - 1
            )
        }
    }
}

/**
 * One timeline row: a marker column on the left and the event's description, details and date on
 * the right.
 */
@Composable
private fun TrackingDetailsHistoryItem(
    tracking: TrackingEntity,
    historyItem: TrackingHistoryEntity,
    isFirst: Boolean,
    isLast: Boolean
) {
    // The first row, the one drawn with the filled status-colored dot, gets a 10 percent alpha
    // tint of the status color; the rest use the theme background.
    val bg = if (isFirst) {
        tracking.status.toColor().copy(alpha = 0.1f)
    } else {
        MaterialTheme.colors.background
    }
    // IntrinsicSize.Min gives the row the text column's height, which the divider's fillMaxHeight
    // needs to draw a line of that length.
    Row(
        modifier = Modifier
            .background(bg)
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top
    ) {
        // Read once per row and applied to both the description and the details.
        val isEnabled = tracking.isOpened()
        TrackingDetailsHistoryItemDivider(tracking.status.toColor(), isFirst, isLast)

        Column(modifier = Modifier.padding(Dimens.spaceSmall)) {
            // Blank strings are skipped entirely, so an event may show only its date.
            if (historyItem.statusDescription.isNotBlank()) {
                if (isEnabled) {
                    Text(text = historyItem.statusDescription, style = MaterialTheme.typography.body1)
                } else {
                    // When the history is not opened the text is drawn light grey on a light grey
                    // background in a larger style, leaving a solid bar in place of readable
                    // words.
                    Text(
                        text = historyItem.statusDescription,
                        modifier = Modifier.background(Color.LightGray),
                        color = Color.LightGray,
                        style = MaterialTheme.typography.h6
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }
            }
            if (historyItem.details.isNotBlank()) {
                if (isEnabled) {
                    Text(text = historyItem.details, style = MaterialTheme.typography.body2)
                } else {
                    Text(
                        text = historyItem.details,
                        modifier = Modifier.background(Color.LightGray),
                        color = Color.LightGray,
                        style = MaterialTheme.typography.h6
                    )
                }
            }
            // The date is shown in every case, opened or not.
            Text(
                text = historyItem.date.toLongWithTime(),
                style = MaterialTheme.typography.body2
            )
        }
    }
}

// Full history is shown with an active subscription or after a rewarded ad.
@Composable
internal fun TrackingEntity.isOpened(): Boolean =
    Apphud.hasActiveSubscription() || isRewardedAds

/**
 * Draws the timeline segment for one row: a 1dp vertical line with a 14dp dot laid over it.
 */
@Composable
private fun TrackingDetailsHistoryItemDivider(
    color: Color,
    isFirst: Boolean,
    isLast: Boolean
) {
    // fillMaxHeight makes the segment as tall as the row, so consecutive rows join into one
    // continuous line.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(
                start = Dimens.spaceNormal,
                top = if (isFirst) 12.dp else 0.dp,
                end = Dimens.spaceSmall,
                bottom = 0.dp
            ),
        contentAlignment = Alignment.TopCenter
    ) {
        // isFirst is tested before isLast, so a single-event history draws the first-row marker.
        when {
            isFirst -> {
                // The line starts 5dp below the top of this box, inside the 14dp dot drawn after
                // it, so it appears to run from the dot downward.
                Box(
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(Grey2)
                )
                // Filled dot tinted with the tracking status color; drawn after the line, so it
                // covers the line's start.
                Icon(
                    imageVector = Icons.Filled.Brightness1,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = color
                )
            }
            isLast -> {
                // Last row: the line is only 14dp tall, coming down from the row above to the dot
                // at 12dp and stopping there.
                Box(
                    modifier = Modifier
                        .height(14.dp)
                        .width(1.dp)
                        .background(Grey2)
                )
                // The background fill under the hollow dot hides the line passing behind it.
                Icon(
                    imageVector = Icons.Outlined.Brightness1,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .background(MaterialTheme.colors.background)
                        .size(14.dp),
                    tint = Grey2
                )
            }
            else -> {
                // Middle rows: the line spans the full row height so it passes both above and
                // below the dot.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(Grey2)
                )
                Icon(
                    imageVector = Icons.Outlined.Brightness1,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .background(MaterialTheme.colors.background)
                        .size(14.dp),
                    tint = Grey2
                )
            }
        }
    }
}

/**
 * Status in large type, then the optional sub-status on its own line.
 */
@Composable
internal fun TrackingDetailsStatus(tracking: TrackingEntity) {
    Text(
        text = stringResource(id = tracking.status.toStringResource()),
        modifier = Modifier.padding(
            start = Dimens.spaceNormal,
            end = Dimens.spaceNormal
        ),
        style = MaterialTheme.typography.h3
    )

    tracking.subStatus?.let {
        // The sub-status text is prefixed with "- "; with no sub-status no second line appears.
        val subStatusInfo = "- ${stringResource(id = it.toStringResource())}"
        Text(
            text = subStatusInfo,
            modifier = Modifier.padding(
                start = Dimens.spaceNormal,
                end = Dimens.spaceNormal
            ),
            style = MaterialTheme.typography.subtitle2
        )
    }
}

/**
 * Carrier row whose name and link icon open the carrier's homepage in another app.
 */
@Composable
internal fun TrackingDetailsCarrier(tracking: TrackingEntity) {
    val context = LocalContext.current
    // The Intent is remembered with no key, so it is built from the homepage once when this
    // composable enters composition and reused on later recompositions.
    val intent = remember { Intent(Intent.ACTION_VIEW, Uri.parse(tracking.carrier.homepage)) }
    Row(
        modifier = Modifier
            .padding(
                start = Dimens.spaceNormal,
                top = Dimens.spaceSmall,
                end = Dimens.spaceNormal,
                bottom = Dimens.spaceNormal
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.trackings_carrier_name),
            style = MaterialTheme.typography.body2
        )
        // Only the name-and-icon group is clickable, not the label on the left.
        Row(
            modifier = Modifier.clickable { context.startActivity(intent) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = tracking.carrier.name,
                style = MaterialTheme.typography.h5
            )
            Icon(
                imageVector = Icons.Filled.Link,
                contentDescription = null,
                modifier = Modifier.padding(start = Dimens.spaceSmall)
            )
        }
    }
}

/**
 * Number row whose number and copy icon put the tracking number on the clipboard when tapped.
 */
@Composable
internal fun TrackingDetailsNumber(tracking: TrackingEntity) {
    val clipboardManager = LocalClipboardManager.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = Dimens.spaceNormal,
                top = Dimens.spaceNormal,
                end = Dimens.spaceNormal,
                bottom = 0.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.trackings_number),
            style = MaterialTheme.typography.body2
        )
        Row(
            modifier = Modifier.clickable {
                // The number is wrapped in AnnotatedString because the Compose clipboard API
                // accepts that type.
                clipboardManager.setText(AnnotatedString(tracking.number))
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = tracking.number,
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.h4
            )
            Icon(
                imageVector = Icons.Filled.ContentCopy,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = Dimens.spaceSmall)
                    .size(16.dp),
                tint = MaterialTheme.colors.primary
            )
        }
    }
}

/**
 * App bar with the tracking title, a back arrow that pops the back stack and, for owners only, an
 * overflow menu.
 */
@Composable
private fun TrackingDetailsTopBar(
    controller: NavController,
    model: TrackingDetailsViewModel,
    tracking: TrackingEntity
) {
    // The menu's open state is remembered here and passed down so the menu content can read and
    // change it.
    val isExpand = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Both delivered statuses are computed here and handed to the menu content as separate flags.
    val isDelivered = tracking.status == TrackingStatus.delivered
    val isDeliveredForcibly = tracking.status == TrackingStatus.deliveredForcibly
    TopAppBar(
        title = {
            Text(text = tracking.title,
                style = MaterialTheme.typography.h4)
        },
        navigationIcon = {
            IconButton(onClick = { controller.popBackStack() }) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        },
        actions = {
            if (tracking.isOwner) {
                // wrapContentSize anchored at TopEnd keeps the dropdown attached near the overflow
                // icon.
                Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
                    IconButton(onClick = { isExpand.value = true }) {
                        Icon(Icons.Filled.MoreVert, contentDescription = null)
                    }
                    DropdownMenu(
                        expanded = isExpand.value,
                        onDismissRequest = { isExpand.value = false },
                        modifier = Modifier.width(200.dp)
                    ) {
                        // The result of TopBarMenuContent is invoked with the menu's ColumnScope
                        // as this.
                        TopBarMenuContent(
                            isDeliveredForcibly,
                            isDelivered,
                            context,
                            tracking,
                            model,
                            isExpand
                        )(this)
                    }
                }
            }
        },
        backgroundColor = Color.White,
        elevation = 1.dp
    )
}

/**
 * Opens the system share sheet with a plain-text link built from the tracking id.
 */
internal fun share(context: Context, tracking: TrackingEntity) {
    // Only the id varies, so two trackings with the same id share the same link.
    val shareUrl = "https://tracking-share.example/track/${tracking.id}"
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, shareUrl)
        type = "text/plain"
    }
    // createChooser with a null title lets the system use its default chooser heading and shows
    // the picker each time.
    val shareIntent = Intent.createChooser(sendIntent, null)
    context.startActivity(shareIntent)
}
