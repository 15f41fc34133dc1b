/*
 * Builds a light and a dark Material 3 color scheme and picks one per call of PrimeEstateTheme, so
 * screens read colors from MaterialTheme. It also sets the default color for text that names no
 * color of its own.
 */
package com.welmera.app

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Slots not named here keep lightColorScheme's defaults, and DarkColors likewise keeps
 * darkColorScheme's.
 */
private val LightColors = lightColorScheme(
    primary = ClayPurpleDark,
    onPrimary = Color.White,
    primaryContainer = ClayLavender,
    onPrimaryContainer = ClayInk,
    secondary = ClayOrangeDark,
    tertiaryContainer = ClayMint,
    onTertiaryContainer = ClayInk,
    background = ClayLavender,
    onBackground = ClayInk,
    surface = Color.White,
    onSurface = ClayInk,
    onSurfaceVariant = Color(0xFF5E5680),
)

private val DarkColors = darkColorScheme(
    primary = ClayPurpleLight,
    onPrimary = ClayInk,
    primaryContainer = ClayPurpleDark,
    onPrimaryContainer = Color.White,
    secondary = ClayOrangeLight,
    tertiaryContainer = Color(0xFF14282A),
    onTertiaryContainer = ClayMint,
    background = Color(0xFF1B1533),
    onBackground = ClayLavender,
    surface = Color(0xFF2A2148),
    onSurface = ClayLavender,
    onSurfaceVariant = Color(0xFFC4B8F0),
)

/** Material 3 theme from the clay palette, light or dark. */
@Composable
fun PrimeEstateTheme(dark: Boolean, content: @Composable () -> Unit) {
    val colors = if (dark) DarkColors else LightColors
    MaterialTheme(colorScheme = colors) {
        // Content color is onBackground, so text drawn without an explicit color is ClayInk in
        // light mode and ClayLavender in dark mode. HomeTest checks this by measuring the drawn
        // text's luminance.
        CompositionLocalProvider(LocalContentColor provides colors.onBackground, content = content)
    }
}
