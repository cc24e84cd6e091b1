/*
 * Shows a subscription offer screen in Jetpack Compose and starts purchases or restores through
 * PurchaseViewModel. SubscriptionScreen watches the view model's product list: while it loads a
 * spinner shows, a failure closes the screen, and a success picks a portrait or landscape layout
 * built from the same pieces. Buttons maps the week, month and year product ids to buttons; a tap
 * shows a progress dialog and calls purchase with a PurchaseResultHandler. BottomButtons watches
 * restoreResult, closing the screen on success and showing a toast on failure. PurchaseResult runs
 * the view model's stored action and closes the screen only when the purchase has no error.
 */
package by.sylarel.package_tracker.ui.purchase

import android.app.Activity
import android.content.res.Configuration
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Beenhere
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.ScreenLockPortrait
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import by.sylarel.domain.purchase.SubscriptionProductEntity
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.base.UiResult
import by.sylarel.package_tracker.ui.host.Screen
import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.theme.Grey1
import by.sylarel.package_tracker.ui.views.ProgressDialog
import by.sylarel.package_tracker.ui.views.ScreenCenter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.apphud.sdk.ApphudPurchaseResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Products are matched to buttons by exact productId. A product whose id equals none of these
 * three gets no button, and an id missing from the list hides its button.
 */
const val SUBSCRIPTION_PRODUCT_ID_WEEK = "by.sylarel.package_tracker_android.1week"
const val SUBSCRIPTION_PRODUCT_ID_MONTH = "by.sylarel.package_tracker_android.1month"
const val SUBSCRIPTION_PRODUCT_ID_YEAR = "by.sylarel.package_tracker_android.1year"

/**
 * Entry composable for the subscription route. setAction is called on every recomposition, so the
 * view model already holds this screen's action before any purchase result calls runAction.
 */
@Composable
fun SubscriptionScreen(
    navController: NavController,
    viewModel: PurchaseViewModel,
    action: String
) {
    // The no-argument collectAsState works on a StateFlow, so products always has a current
    // UiResult, and each new value recomposes the screen.
    val products by viewModel.products.collectAsState()
    viewModel.setAction(action)

    val config = LocalConfiguration.current
    // A Failure closes the screen from a LaunchedEffect keyed on the result, so popBackStack runs
    // once per failure rather than on every recomposition.
    Scaffold { paddingValues ->
        when (products) {
            is UiResult.InProgress -> ScreenCenter {
                CircularProgressIndicator()
            }
            is UiResult.Failure -> LaunchedEffect(products) { navController.popBackStack() }
            is UiResult.Success -> {
                // A property delegated with by cannot be smart-cast, so the Success type is cast
                // explicitly; this branch is entered only when products is a Success.
                val availableProducts =
                    (products as UiResult.Success<List<SubscriptionProductEntity>>).data

                // Orientation is read on each recomposition, so rotating swaps layouts with the
                // same product list. Landscape puts Content and Buttons side by side and has no
                // animation.
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    SubscriptionDetailsLandscape(navController, viewModel, availableProducts)
                } else {
                    SubscriptionDetailsPortrait(navController, viewModel, availableProducts)
                }
            }
        }
    }
}

/**
 * Stacks the close button, a weighted middle column and the footer links. weight(1f) on the middle
 * column takes all the height left over, which pushes BottomButtons to the bottom edge.
 */
@Composable
private fun SubscriptionDetailsPortrait(
    navController: NavController,
    viewModel: PurchaseViewModel,
    products: List<SubscriptionProductEntity>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getSubscriptionScreenGradientBackground()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        TopBar(navController)

        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Animation()
            Header()
            Spacer(Modifier.height(Dimens.spaceNormal))
            Content()
            Spacer(Modifier.height(Dimens.spaceNormal))
            Buttons(navController, viewModel, products)
        }

        Column(
            verticalArrangement = Arrangement.Bottom
        ) {
            BottomButtons(navController, viewModel)
        }
    }
}

/**
 * Uses a Box, so TopBar, declared after the column, is drawn over it at the top-start corner
 * instead of taking a row of its own. Header sits above a row where Content and Buttons each get
 * half the width through equal weights.
 */
@Composable
private fun SubscriptionDetailsLandscape(
    navController: NavController,
    viewModel: PurchaseViewModel,
    products: List<SubscriptionProductEntity>
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getSubscriptionScreenGradientBackground()),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {

            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A small fixed gap stands where portrait shows the animation.
                Spacer(modifier = Modifier.height(4.dp))
                Header()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Dimens.spaceNormal, end = Dimens.spaceNormal),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Content()
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Buttons(navController, viewModel, products)
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.Bottom
            ) {
                BottomButtons(navController, viewModel)
            }
        }
        // Drawn last, so it overlaps the content at the top-start corner.
        TopBar(navController)
    }
}

/**
 * Close control: a plain "X" text inside an IconButton that pops this screen off the back stack
 * without any purchase.
 */
@Composable
private fun TopBar(navController: NavController) {
    IconButton(
        onClick = { navController.popBackStack() },
        content = {
            Text(text = "X", style = MaterialTheme.typography.h1)
        }
    )
}

/**
 * Loads the Lottie file from raw resources. composition.value stays null until loading finishes,
 * and iterations = 1000 replays the animation that many times, not endlessly.
 */
@Composable
private fun Animation() {
    val composition = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.subscription_screen_animation)
    )
    LottieAnimation(
        composition.value,
        iterations = 1000
    )
}

/**
 * Two header lines from string resources, upper-cased in code, so the resources' own casing does
 * not matter; uppercase() uses the invariant locale.
 */
@Composable
private fun Header() {
    Text(
        text = stringResource(id = R.string.subscriptions_header_line_1).uppercase(),
        style = MaterialTheme.typography.h3
    )
    Text(
        text = stringResource(id = R.string.subscriptions_header_line_2).uppercase(),
        style = MaterialTheme.typography.h2
    )
}

/**
 * Three icon-and-text rows listing the subscription's advantages, grouped in one column that the
 * outer row centres horizontally.
 */
@Composable
private fun Content() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Column {
            TextWithIcon(
                Icons.Outlined.LocalShipping,
                stringResource(id = R.string.subscriptions_advatages_line_1)
            )
            TextWithIcon(
                Icons.Outlined.ScreenLockPortrait,
                stringResource(id = R.string.subscriptions_advatages_line_2)
            )
            TextWithIcon(
                Icons.Outlined.Beenhere,
                stringResource(id = R.string.subscriptions_advatages_line_3)
            )
        }
    }
}

/**
 * Builds one button per known product id found in products, always in the order week, month, year.
 * progressbar is remembered local state shared by all three clicks: a tap sets it true, which
 * shows ProgressDialog, and the dialog's dismiss callback sets it back to false.
 * PurchaseResultHandler receives this same state object.
 */
@Composable
private fun Buttons(
    navController: NavController,
    viewModel: PurchaseViewModel,
    products: List<SubscriptionProductEntity>
) {
    val progressbar = remember {
        mutableStateOf(false)
    }
    if (progressbar.value) {
        ProgressDialog(
            onDialogDismiss = {
                progressbar.value = false
            }
        )
    }

    // purchase needs an Activity, so this cast assumes the composition's context is the Activity
    // itself; a wrapped context would throw ClassCastException here.
    val activity = LocalContext.current as Activity
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Inside apply, this is the matched product, so each onClick passes that product to
        // purchase. find returns the first match, so a duplicate id still yields a single button.
        products.find { it.productId == SUBSCRIPTION_PRODUCT_ID_WEEK }?.apply {
            Text(
                text = PurchaseWeeklyLocalizedText(this),
                modifier = Modifier.padding(bottom = 4.dp)
            )
            // The weekly product gets the filled primary button, with a price line above it from
            // PurchaseWeeklyLocalizedText; the month and year products use outline styles.
            FullWidthButton(
                title = stringResource(id = R.string.subscriptions_btn_primary_title).uppercase(),
                onClick = {
                    progressbar.value = true
                    purchase(
                        activity,
                        this,
                        PurchaseResultHandler(progressbar, navController, viewModel)
                    )
                }
            )
        }

        products.find { it.productId == SUBSCRIPTION_PRODUCT_ID_MONTH }?.apply {
            FullWidthOutlineButton(
                title = stringResource(id = R.string.subscriptions_btn_secondary_title),
                subText = PurchaseLocalizedPeriod(this),
                onClick = {
                    progressbar.value = true
                    purchase(
                        activity,
                        this,
                        PurchaseResultHandler(progressbar, navController, viewModel)
                    )
                }
            )
        }

        products.find { it.productId == SUBSCRIPTION_PRODUCT_ID_YEAR }?.apply {
            // The year button appears only when getYearTitle returns a title. If building the
            // discount text throws, the year product stays in the list but gets no button.
            getYearTitle(products)?.let { yearTitle ->
                FullWidthOutlineDiscountButton(
                    title = yearTitle,
                    subText = PurchaseLocalizedPeriod(this),
                    onClick = {
                        progressbar.value = true
                        purchase(
                            activity,
                            this,
                            PurchaseResultHandler(progressbar, navController, viewModel)
                        )
                    }
                )
            }
        }
    }
}

/**
 * Formats the year button's discount label from getPurchaseLocalizedDiscount(products) and a
 * resource format string, then appends " %". For example, if the resource were "Save %s" and the
 * discount 40, the title would read "Save 40 %". Any Throwable, such as a format mismatch, is
 * logged to Crashlytics together with the current locale and turns into null.
 */
@Composable
private fun getYearTitle(products: List<SubscriptionProductEntity>): String? {
    val currentContext = LocalContext.current
    val resources = currentContext.resources

    val conf = LocalConfiguration.current
    // The locale is read only for the Crashlytics message in the catch branch.
    val loc = conf.locale

    return try {
        val discount = getPurchaseLocalizedDiscount(products)
        String.format(
            resources.getString(R.string.subscriptions_btn_quarterly_title),
            discount
        ) + " %"
    } catch (th: Throwable) {
        FirebaseCrashlytics.getInstance().log("Exception $th, Locale: $loc")
        null
    }
}

/**
 * Plain, non-composable handler for a finished purchase. runAction is called for every result,
 * failed or not. The screen is popped only when result.error is null, so after a failed purchase
 * the user stays here and can choose again.
 */
fun PurchaseResult(navController: NavController, viewModel: PurchaseViewModel,
                   result: ApphudPurchaseResult
) {
    viewModel.runAction()
    if (result.error == null) {
        navController.popBackStack()
    }
}

@Composable
private fun BottomButtons(
    navController: NavController,
    viewModel: PurchaseViewModel
) {

    // restoreResult is filled by viewModel.restore(), which the Restore link below calls.
    val restoreResult by viewModel.restoreResult.collectAsState()

    // Success closes the screen once, keyed on the result. Any other state, such as in progress,
    // adds nothing.
    when (restoreResult) {
        is UiResult.Success -> LaunchedEffect(restoreResult) { navController.popBackStack() }
        is UiResult.Failure -> {
            // The toast is shown once per result, not on each recomposition.
            val context = LocalContext.current
            // stringResource and LocalContext are composable reads, so they are taken here,
            // outside the LaunchedEffect coroutine, which cannot call them.
            val message = stringResource(id = R.string.subscriptions_error_noActiveSubscriptions)
            LaunchedEffect(restoreResult) {
                Toast.makeText(
                    context,
                    message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        else -> Unit
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Terms and privacy open bundled HTML assets in the web page route. navigate pushes that
        // route, so this screen stays on the back stack beneath it.
        ClickableText(
            text = AnnotatedString(stringResource(id = R.string.subscriptions_btn_terms_title)),
            modifier = Modifier
                .padding(Dimens.spaceSmall),
            onClick = {
                navController.navigate(Screen.WebPage.createRouteForAsset("terms.html"))
            }
        )

        Text(
            text = "·",
            style = MaterialTheme.typography.h3
        )

        ClickableText(
            text = AnnotatedString(stringResource(id = R.string.subscriptions_btn_privacy_title)),
            modifier = Modifier
                .padding(Dimens.spaceSmall),
            onClick = {
                navController.navigate(Screen.WebPage.createRouteForAsset("privacy.html"))
            }
        )

        Text(
            text = "·", style = MaterialTheme.typography.h3
        )

        // Restore is set in medium weight, unlike the two links. Its outcome comes back through
        // restoreResult above, not through a callback.
        ClickableText(
            text = AnnotatedString(stringResource(id = R.string.subscriptions_btn_restore_title)),
            modifier = Modifier
                .padding(Dimens.spaceSmall),
            style = MaterialTheme.typography.body1.copy(
                fontWeight = FontWeight.Medium
            ),
            onClick = {
                viewModel.restore()
            }
        )
    }
}

/**
 * Filled primary button, 52 dp high, with white title text on the onSurface colour given through
 * ButtonDefaults. The clip and background on the modifier apply around the button's own surface.
 */
@Composable
private fun FullWidthButton(title: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Dimens.spaceBig, end = Dimens.spaceBig, bottom = Dimens.spaceSmall)
            .height(52.dp)
            .clip(RoundedCornerShape(32.dp))
            .background(MaterialTheme.colors.onSecondary),
        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.onSurface)
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.h3.copy(
                    color = Color.White
                )
            )
        }
    }
}

/**
 * Transparent button with a 1 dp onSurface border, showing title above subText, both in Grey1.
 */
@Composable
private fun FullWidthOutlineButton(title: String, subText: String, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Dimens.spaceBig, end = Dimens.spaceBig, bottom = Dimens.spaceSmall)
            .height(52.dp),
        shape = RoundedCornerShape(32.dp),
        border = BorderStroke(1.dp, MaterialTheme.colors.onSurface),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = MaterialTheme.colors.onSurface
        )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.h6.copy(
                    color = Grey1
                )
            )
            Text(
                text = subText,
                style = MaterialTheme.typography.h6.copy(
                    color = Grey1
                )
            )
        }
    }
}

/**
 * Same shape and border as FullWidthOutlineButton, but the title sits in a 23 dp rounded badge
 * filled with the discount gradient and is drawn in white. subText below stays Grey1.
 */
@Composable
private fun FullWidthOutlineDiscountButton(title: String, subText: String, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Dimens.spaceBig, end = Dimens.spaceBig, bottom = Dimens.spaceSmall)
            .height(52.dp),
        shape = RoundedCornerShape(32.dp),
        border = BorderStroke(1.dp, MaterialTheme.colors.onSurface),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = MaterialTheme.colors.onSurface
        )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .height(23.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(getSubscriptionDiscountGradientBackground()),
                contentAlignment = Alignment.TopStart,
            ) {
                // align centres the text inside the badge Box, and the 20 dp side padding sets how
                // wide the badge is around the text.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(start = 20.dp, end = 20.dp),
                    style = MaterialTheme.typography.h6.copy(
                        color = Color.White
                    )
                )
            }
            Text(
                text = subText,
                style = MaterialTheme.typography.h6.copy(
                    color = Grey1
                )
            )
        }
    }
}

@Composable
private fun TextWithIcon(icon: ImageVector, title: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null)
        Text(
            text = title,
            modifier = Modifier.padding(Dimens.spaceSmall),
            style = MaterialTheme.typography.h3
        )
    }
}

/**
 * Full-screen background: a top-to-bottom gradient between the two listed colours, created anew on
 * each call.
 */
private fun getSubscriptionScreenGradientBackground(): Brush {
    return Brush.verticalGradient(
        listOf(
            Color(0xFFFFFFFF), Color(0xFFFBC771)
        )
    )
}

/**
 * Left-to-right gradient that fills the discount badge behind the year title.
 */
private fun getSubscriptionDiscountGradientBackground(): Brush {
    return Brush.horizontalGradient(
        listOf(
            Color(0xFF70C3E6), Color(0xFFF94237)
        )
    )
}
