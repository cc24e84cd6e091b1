package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.theme.Dimens

@Composable
fun TrackingDetailsScreen(
    modifier: Modifier = Modifier,
    trackingId: String,
    viewModel: TrackingDetailsViewModel = viewModel(),
) {
    // Keyed on trackingId so the load runs again only when the id changes, not on every
    // recomposition.
    LaunchedEffect(key1 = trackingId) {
        viewModel.load(trackingId)
    }

    // A null value, including the initial one before the first emission, shows the loading
    // indicator. Otherwise the left side shows the error and the right side shows the tracking.
    // Both fold branches return Unit, so the elvis fallback applies only to null.
    viewModel.state()
        .collectAsStateLifecycleAware(initial = null)
        .value
        ?.fold(
            ifLeft = { error ->
                ErrorLoadingTrackingState(error)
            },
            ifRight = { tracking ->
                TrackingDetailsBody(
                    tracking = tracking,
                    onSnackbar = { messageId ->
                    }
                )
            },
        )
        ?: TrackingLoadingState()

}

@Composable
private fun TrackingDetailsBody(
    tracking: Tracking,
    onSnackbar: (title: Int) -> Unit,
) = Column {
    Text(
        text = tracking.title + tracking.code,
        modifier = Modifier.padding(horizontal = Dimens.spaceNormal)
    )
    TrackingDetailsContent(tracking = tracking)

}


@Composable
private fun ErrorLoadingTrackingState(
    error: ResponseError,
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
    // The error's string form is appended below the localized message, after a blank line.
    Text(
        text = stringResource(R.string.trackings_track_error_content) + "\n\n$error",
        style = MaterialTheme.typography.body2
    )
}


/**
 * A progress indicator centred over the whole available area.
 */
@Composable
private fun TrackingLoadingState() = Box(
    modifier = Modifier
        .fillMaxSize(),
    contentAlignment = Alignment.Center
) { CircularProgressIndicator() }

/**
 * Lays out content in a centred column that fills the space it is given. The landscape variant
 * wraps the same column in a centred row.
 */
@Composable
private fun FlexibleLayout(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    BoxWithConstraints(modifier = modifier) {
        val parentSizeModifier = Modifier.fillMaxSize()
        when {
            // Landscape is only when width is strictly greater than height, so a square box takes
            // the plain Column branch. Both branches centre the content on both axes.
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
 * Back sits at the start edge and the overflow menu at the end edge. Share and Delete are always
 * offered, while exactly one of the received/unreceived actions appears, chosen by isArchieved.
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
    // The open state is kept per footer instance across recompositions and starts closed.
    var isMenuExpanded by remember { mutableStateOf(false) }

    IconButton(
        modifier = Modifier.align(Alignment.CenterStart),
        onClick = onBack
    ) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }

    IconButton(
        modifier = Modifier.align(Alignment.CenterEnd),
        onClick = { isMenuExpanded = true }
    ) { Icon(Icons.Filled.MoreVert, contentDescription = null) }

    DropdownMenu(
        expanded = isMenuExpanded,
        onDismissRequest = { isMenuExpanded = false }
    ) {
        // Each item closes the menu before running its callback, so the menu is already dismissed
        // when the action starts.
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

        // Delete uses the theme's error colour on both the icon and the text to set it apart from
        // the other actions.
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
