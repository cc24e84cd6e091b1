/*
 * Shows a Google sign-in prompt, but only when there are trackings and the current user is
 * anonymous. Tapping the prompt launches the Google sign-in activity. On a RESULT_OK result, the
 * account is read from the returned intent, and its ID token is passed to
 * TrackingListViewModel.signIn, which updates the user flow. Exceptions while reading the account
 * are caught and logged, not rethrown. buildSignInIntent builds the intent on each composition,
 * and the launcher is remembered across recompositions.
 */
package by.sylarel.package_tracker.ui.trackings.signin

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import by.sylarel.domain.auth.UserEntity
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.trackings.list.TrackingListViewModel
import by.sylarel.package_tracker.ui.views.ItemDivider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

@Composable
fun SignInScreen(viewModel: TrackingListViewModel, user: State<UserEntity>, hasTrackings: Boolean) {
    // Both conditions must hold. Once signIn stores a user that is not anonymous, the next
    // recomposition drops the prompt.
    if (hasTrackings && user.value.isAnonymous) {
        SignIn(viewModel)
    }
}

@Composable
private fun SignIn(viewModel: TrackingListViewModel) {
    val (intent, onClick) = buildSignInIntent {
        // getResult throws ApiException when sign-in failed. runCatching turns that into a debug
        // log. A null account leads to signIn(null), the same call init makes.
        GoogleSignIn.getSignedInAccountFromIntent(it.data)
            .runCatching {
                viewModel.signIn(getResult(ApiException::class.java)?.idToken)
            }
            .onFailure { Log.d("SignIn", "$it") }
    }

    Column(
        Modifier
            .clickable {
                // The result arrives in the launcher callback set up in buildSignInIntent, not
                // here.
                onClick.launch(intent)
            }
            .padding(Dimens.spaceNormal),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Icon(
            imageVector = Icons.Outlined.Person,
            contentDescription = null,
            tint = MaterialTheme.colors.primaryVariant
        )

        Text(
            text = stringResource(id = R.string.auth_alert_sign_in_btn_message),
            modifier = Modifier.padding(vertical = Dimens.spaceSmall),
            style = MaterialTheme.typography.subtitle2
        )

        Text(
            text = stringResource(id = R.string.auth_alert_sign_in_btn_cta),
            color = MaterialTheme.colors.primaryVariant
        )
    }

    ItemDivider()
}

@Composable
private fun buildSignInIntent(onSuccess: (ActivityResult) -> Unit): Pair<Intent, ManagedActivityResultLauncher<Intent, ActivityResult>> {
    val gso = GoogleSignInOptions
        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(stringResource(id = R.string.default_web_client_id))
        .build()
    val intent = GoogleSignIn
        .getClient(LocalContext.current, gso)
        .signInIntent
    val started = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result code other than RESULT_OK, such as a cancelled sign-in, is ignored silently.
        if (it.resultCode == Activity.RESULT_OK) {
            onSuccess(it)
        }
    }
    return intent to started
}
