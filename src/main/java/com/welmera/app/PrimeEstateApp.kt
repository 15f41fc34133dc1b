/*
 * Builds the app's UI shell in Compose: a theme wrapper, a navigation drawer, a top bar and a
 * content area that switches on an AppScreen state value. PrimeEstateRoot resolves the stored
 * theme mode and wraps PrimeEstateApp, which holds all shared state: the current user, listings,
 * filters, saved ids, the selected listing and the profile sheet flag. Child screens, the drawer
 * and the sheets receive this state as arguments and change it only through callbacks. Each
 * callback here that changes the user also writes it through Session, so it survives restarts.
 * Every listing fetch goes through loadProperties, which launches on the composition's scope and
 * reports through three setter lambdas.
 */
package com.welmera.app

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Top-level composable that owns the theme mode, so a change made in the drawer recolours the
 * whole tree, not just the app content.
 */
@Composable
fun PrimeEstateRoot() {
    val context = LocalContext.current
    // Starts from the persisted mode; onThemeChange below updates this state and Session together,
    // so the screen and storage stay in step.
    var themeMode by remember { mutableStateOf(Session.themeMode(context)) }
    // Only "dark" and "light" force a palette; any other value, including "system", follows the
    // device setting, which is read again on each recomposition.
    val dark = when (themeMode) { "dark" -> true; "light" -> false; else -> isSystemInDarkTheme() }
    PrimeEstateTheme(dark) {
        ClayBackground(dark) {
            PrimeEstateApp(
                themeMode = themeMode,
                onThemeChange = { mode ->
                    themeMode = mode
                    Session.setThemeMode(context, mode)
                },
            )
        }
    }
}

/**
 * Holds the navigation and data state for the whole app and wires it to the drawer, the top bar,
 * the active screen and two overlay sheets.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrimeEstateApp(themeMode: String, onThemeChange: (String) -> Unit) {
    val context = LocalContext.current
    // Coroutines launched here are cancelled when this composable leaves the composition, which
    // also cancels any listing fetch still running.
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // The user starts from the one Session stored, so a signed-in user stays signed in across
    // launches; sign-in, sign-up and the refresh at launch set it.
    val userState = remember { mutableStateOf(Session.loadUser(context)) }
    // Delegating to userState keeps a single state object, so refreshSession can write the user by
    // receiving userState itself.
    var user by userState
    // Navigation is this one value; every launch starts on HOME, whatever screen was open before.
    var screen by remember { mutableStateOf(AppScreen.HOME) }
    var properties by remember { mutableStateOf<List<PropertyItem>>(emptyList()) }
    // Starts true so the home screen shows loading before the first fetch has started.
    var isLoading by remember { mutableStateOf(true) }
    var loadError by remember { mutableStateOf<String?>(null) }
    var filters by remember { mutableStateOf(ListingFilters()) }
    // Seeded from Session; the toggle callback below replaces it with the set that
    // Session.toggleSaved returns.
    var savedIds by remember { mutableStateOf(Session.savedIds(context)) }
    // While non-null, the detail sheet is drawn on top of whichever screen is active.
    var selected by remember { mutableStateOf<PropertyItem?>(null) }
    var showProfile by remember { mutableStateOf(false) }
    // Stays empty when the fetch below fails, so the home screen receives an empty list, not an
    // error.
    var promoted by remember { mutableStateOf<List<PropertyItem>>(emptyList()) }

    // Keyed on Unit, so it runs once when this composable enters the composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        // loadProperties returns as soon as it has launched, so the listing fetch runs alongside
        // the session refresh and the promoted fetch below.
        loadProperties(scope, { isLoading = it }, { loadError = it }, { properties = it })
        // A stored user is signed in again (RefreshSession.kt): fresh data, or forgotten on a 404.
        user?.let { refreshSession(it, context, userState) }
        promoted = try { RetrofitClient.apiService.promoted() } catch (_: Exception) { emptyList() }
    }

    // Back closes an open drawer first. When both handlers are enabled, the later-composed one
    // (the drawer one) receives back first.
    BackHandler(enabled = screen != AppScreen.HOME) { screen = AppScreen.HOME }
    BackHandler(enabled = drawerState.isOpen) { scope.launch { drawerState.close() } }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(
                drawerShape = RoundedCornerShape(topEnd = 36.dp, bottomEnd = 36.dp),
                drawerContainerColor = MaterialTheme.colorScheme.background,
            ) {
                // Buy and Rent change only mode and BHK, so savedOnly set by Saved carries
                // over until HomeScreen changes the filters.
                DrawerContent(
                    user = user,
                    themeMode = themeMode,
                    onThemeChange = onThemeChange,
                    onBuy = {
                        filters = filters.copy(mode = "sale", bhk = "")
                        screen = AppScreen.HOME
                        scope.launch { drawerState.close() }
                    },
                    onRent = {
                        filters = filters.copy(mode = "rent", bhk = "")
                        screen = AppScreen.HOME
                        scope.launch { drawerState.close() }
                    },
                    onSell = {
                        val current = user
                        when {
                            // The order of branches matters: a signed-in user who can post goes
                            // straight to posting even if their status is "pending".
                            current == null -> {
                                screen = AppScreen.SIGN_IN
                                scope.launch { drawerState.close() }
                            }
                            current.canPost -> {
                                screen = AppScreen.POST_PROPERTY
                                scope.launch { drawerState.close() }
                            }
                            // The only branch that leaves the drawer open and the screen
                            // unchanged; it shows a toast only.
                            current.verificationStatus == "pending" -> {
                                Toast.makeText(
                                    context,
                                    "Verification is pending. You can list after approval.",
                                    Toast.LENGTH_LONG,
                                ).show()
                            }
                            else -> {
                                screen = AppScreen.BECOME_SELLER
                                scope.launch { drawerState.close() }
                            }
                        }
                    },
                    onSaved = {
                        filters = filters.copy(savedOnly = true)
                        screen = AppScreen.HOME
                        scope.launch { drawerState.close() }
                    },
                    onSignIn = {
                        screen = AppScreen.SIGN_IN
                        scope.launch { drawerState.close() }
                    },
                )
            }
        },
    ) {
        // The scaffold and its bars are transparent, so the ClayBackground drawn in
        // PrimeEstateRoot shows through.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.drawable.logo_house),
                                contentDescription = "67 Estate logo",
                                modifier = Modifier.size(36.dp),
                            )
                            Spacer(Modifier.width(8.dp))
                            // The title follows the current screen through titleFor.
                            Text(titleFor(screen), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold)
                        }
                    },
                    navigationIcon = {
                        if (screen == AppScreen.HOME) {
                            // On the home screen the leading icon opens the drawer; on every other
                            // screen it becomes a back arrow that returns to HOME.
                            IconButton(onClick = { scope.launch { drawerState.open() } }) { Icon(Icons.Default.Menu, "Menu") }
                        } else {
                            IconButton(onClick = { screen = AppScreen.HOME }) { Icon(Icons.Default.ArrowBack, "Back") }
                        }
                    },
                    actions = {
                        if (screen == AppScreen.HOME) {
                            // The manual refresh is offered only on HOME, where the list is shown.
                            IconButton(onClick = { loadProperties(scope, { isLoading = it }, { loadError = it }, { properties = it }) }) {
                                Icon(Icons.Default.Refresh, "Refresh")
                            }
                        }
                        user?.let {
                            // A signed-in user gets a round avatar with the first letter of their
                            // name that opens the profile sheet; a blank name leaves it empty.
                            // Signed-out users see SoonPill instead.
                            Surface(
                                modifier = Modifier
                                    .padding(end = 10.dp)
                                    .size(38.dp)
                                    .clip(CircleShape)
                                    .clickable { showProfile = true },
                                shape = CircleShape,
                                color = MaterialTheme.colorScheme.primary,
                            ) {
                                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text(it.name.take(1).uppercase(), color = MaterialTheme.colorScheme.onPrimary, fontWeight = FontWeight.Bold)
                                }
                            }
                        } ?: SoonPill(Modifier.padding(end = 10.dp), true)
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                )
            },
            floatingActionButton = {
                // Shown on the home screen to users who can post.
                if (screen == AppScreen.HOME && user?.canPost == true) {
                    // Uses fixed purple and white, so it looks the same in light and dark themes.
                    ExtendedFloatingActionButton(
                        onClick = { screen = AppScreen.POST_PROPERTY },
                        icon = { Icon(Icons.Default.Add, "Publish property") },
                        text = { Text("Publish property", fontWeight = FontWeight.Bold) },
                        containerColor = Color(0xFF7B5CF0), contentColor = Color.White,
                        shape = RoundedCornerShape(26.dp),
                    )
                }
            },
            containerColor = Color.Transparent,
        ) { padding ->
            val modifier = Modifier.padding(padding)
            // Exhaustive over AppScreen, so adding a screen means adding a branch here and in
            // titleFor.
            when (screen) {
                // Arguments are positional, so their order must match HomeScreen's parameter list.
                AppScreen.HOME -> HomeScreen(
                    properties,
                    isLoading,
                    loadError,
                    filters,
                    { filters = it },
                    savedIds,
                    { item -> savedIds = Session.toggleSaved(context, item.sequenceId) },
                    { loadProperties(scope, { isLoading = it }, { loadError = it }, { properties = it }) },
                    { selected = it },
                    user?.verificationStatus == "pending",
                    promoted,
                    modifier,
                )
                // Sign-in and sign-up share one AuthScreen; the boolean is true for sign-up, and
                // the toggle switches between the two screens.
                AppScreen.SIGN_IN, AppScreen.SIGN_UP -> AuthScreen(
                    screen == AppScreen.SIGN_UP,
                    { screen = if (screen == AppScreen.SIGN_UP) AppScreen.SIGN_IN else AppScreen.SIGN_UP },
                    { signedIn ->
                        user = signedIn
                        // Persisting here keeps the user signed in on the next launch, where
                        // loadUser reads it back.
                        Session.saveUser(context, signedIn)
                        screen = AppScreen.HOME
                        Toast.makeText(context, "Welcome, ${signedIn.name}", Toast.LENGTH_SHORT).show()
                    },
                    modifier,
                )
                // Requires a signed-in user; the upgraded user it returns replaces the current one
                // in state and in Session.
                AppScreen.BECOME_SELLER -> user?.let {
                    BecomeSellerScreen(it, { updated ->
                        user = updated
                        Session.saveUser(context, updated)
                        screen = AppScreen.HOME
                    }, modifier)
                } ?: SignInPrompt(onSignIn = { screen = AppScreen.SIGN_IN }, modifier = modifier)
                // Shown only to a user whose canPost is true; anyone else, even a signed-in user,
                // gets the sign-in prompt.
                AppScreen.POST_PROPERTY -> user?.takeIf { it.canPost }?.let {
                    PostPropertyScreen(it, {
                        screen = AppScreen.HOME
                        // Reloads the list after a post so the home screen reflects the server's
                        // current listings.
                        loadProperties(scope, { isLoading = it }, { loadError = it }, { properties = it })
                    }, modifier)
                } ?: SignInPrompt(onSignIn = { screen = AppScreen.SIGN_IN }, modifier = modifier)
                // Like DASHBOARD below, it needs only a signed-in user; otherwise the sign-in
                // prompt takes its place.
                AppScreen.TEAM -> user?.let { TeamScreen(it, modifier) } ?: SignInPrompt(onSignIn = { screen = AppScreen.SIGN_IN }, modifier = modifier)
                AppScreen.DASHBOARD -> user?.let {
                    DashboardScreen(it, modifier, { property -> selected = property })
                } ?: SignInPrompt(onSignIn = { screen = AppScreen.SIGN_IN }, modifier = modifier)
            }
        }
    }

    // Drawn only while the flag is set and a user exists; after logout the user is null, so the
    // sheet cannot reappear.
    if (showProfile) {
        user?.let {
            ProfileSheet(
                it,
                { showProfile = false },
                { target ->
                    showProfile = false
                    // Maps the sheet's string targets to screens; any unrecognised string falls
                    // back to HOME.
                    screen = when (target) {
                        "dashboard" -> AppScreen.DASHBOARD
                        "seller" -> AppScreen.BECOME_SELLER
                        "post" -> AppScreen.POST_PROPERTY
                        "team" -> AppScreen.TEAM
                        else -> AppScreen.HOME
                    }
                },
                {
                    // Logout clears the in-memory user and the stored one, then returns home;
                    // saved ids and filters are left as they are.
                    showProfile = false
                    user = null
                    Session.saveUser(context, null)
                    screen = AppScreen.HOME
                    Toast.makeText(context, "Logged out", Toast.LENGTH_SHORT).show()
                },
            )
        }
    }

    // Rendered after the scaffold and drawer, so the sheet is composed on top of them.
    selected?.let { item ->
        ListingDetailSheet(
            item,
            user,
            { selected = null },
            {
                val current = user
                // Only a signed-in user's action closes the sheet and reloads the listings; for a
                // signed-out user this callback does nothing.
                if (current != null) {
                    scope.launch {
                        selected = null
                        loadProperties(scope, { isLoading = it }, { loadError = it }, { properties = it })
                    }
                }
            },
        )
    }
}

/**
 * Runs a listing fetch on the given scope and returns at once; the caller sees results only
 * through the three setters.
 */
fun loadProperties(
    scope: CoroutineScope,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    setProperties: (List<PropertyItem>) -> Unit,
) {
    scope.launch {
        setLoading(true)
        // Clears any earlier error before fetching, so a successful retry removes the old message.
        setError(null)
        // On failure the previous list is kept and only the error text is set; finally turns
        // loading off on success and failure alike.
        try { setProperties(RetrofitClient.apiService.getProperties()) }
        catch (e: Exception) { setError(errorMessage(e)) }
        finally { setLoading(false) }
    }
}

@Composable
private fun TextButtonCompat(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(text, fontWeight = FontWeight.SemiBold) }
}

/**
 * One title per AppScreen value; the when must stay exhaustive as screens are added.
 */
private fun titleFor(screen: AppScreen) = when (screen) {
    AppScreen.HOME -> "67 Estate"
    AppScreen.SIGN_IN -> "Sign in"
    AppScreen.SIGN_UP -> "Create account"
    AppScreen.BECOME_SELLER -> "Become a seller"
    AppScreen.POST_PROPERTY -> "Post property"
    AppScreen.TEAM -> "My team"
    AppScreen.DASHBOARD -> "My dashboard"
}

/**
 * Placeholder for screens that need an account; its button only calls onSignIn, and the caller
 * decides where that leads.
 */
@Composable
private fun SignInPrompt(onSignIn: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Please sign in first", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(12.dp))
        ClayButton(onSignIn) { Text("Sign in", fontWeight = FontWeight.Bold) }
    }
}

/**
 * Holds no state; every action goes back to PrimeEstateApp through its callbacks, and the user
 * only decides whether Sign in is shown.
 */
@Composable
private fun DrawerContent(
    user: UserData?,
    themeMode: String,
    onThemeChange: (String) -> Unit,
    onBuy: () -> Unit,
    onRent: () -> Unit,
    onSell: () -> Unit,
    onSaved: () -> Unit,
    onSignIn: () -> Unit,
) {
    // Vertical scrolling keeps the theme switcher reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(300.dp)
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(R.drawable.logo_house),
            contentDescription = "67 Estate logo",
            modifier = Modifier.size(72.dp),
        )
        Text("67 Estate", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.headlineSmall)
        Text("Verified property marketplace", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(16.dp))
        SoonNote(Modifier.padding(vertical = 8.dp))
        NavigationDrawerItem(label = { Text("Buy") }, icon = { Icon(Icons.Default.Home, null) }, selected = false, onClick = onBuy)
        NavigationDrawerItem(label = { Text("Rent") }, icon = { Icon(Icons.Default.DateRange, null) }, selected = false, onClick = onRent)
        NavigationDrawerItem(label = { Text("Sell") }, icon = { Icon(Icons.Default.Add, null) }, selected = false, onClick = onSell)
        NavigationDrawerItem(label = { Text("Saved") }, icon = { Icon(Icons.Default.Favorite, null) }, selected = false, onClick = onSaved)
        // Offered only when signed out; signed-in users reach their account through the top-bar
        // avatar.
        if (user == null) {
            NavigationDrawerItem(label = { Text("Sign in") }, icon = { Icon(Icons.Default.Person, null) }, selected = false, onClick = onSignIn)
        }
        Spacer(Modifier.height(24.dp))
        // Theme switcher.
        Text("Appearance", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The first value of each pair is what is stored and compared; the second is the
            // visible label.
            for ((value, label) in listOf(
                "system" to "System",
                "light" to "Light",
                "dark" to "Dark",
            )) {
                // A chip is selected only when themeMode equals its value exactly, so a stored
                // mode outside these three selects none.
                ClayChip(themeMode == value, { onThemeChange(value) }) {
                    Text(label)
                }
            }
        }
    }
}
