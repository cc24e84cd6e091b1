package by.sylarel.package_tracker.ui.views

import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController

/**
 * url is the name of a page in the app's assets, as Screen.WebPage.createRouteForAsset puts it in
 * the route, e.g. "terms.html".
 */
@Composable
fun WebPageScreen(navController: NavController, url: String) {
    Scaffold(topBar = {
        TopAppBar(title = {},
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.Default.ArrowBack, contentDescription = null)
                }
            },
            backgroundColor = Color.White, elevation = 1.dp)
    }) { paddingValues ->
        AndroidView(
            factory = { context -> WebView(context).apply { loadUrl("file:///android_asset/$url") } },
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        )
    }
}
