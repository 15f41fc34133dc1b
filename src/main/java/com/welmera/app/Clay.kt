/*
 * Builds a set of Compose components that share a puffed, rounded look made of a tinted drop
 * shadow, a colour or gradient fill and a semi-transparent gradient rim. The `clay` modifier
 * stacks these three layers; ClaySurface and ClayCard add clipping, content colour and click
 * handling on top of it. ClayButton, ClayChip, DemoTag and SoonPill build their own shadow, clip,
 * background and border chains. ClayOutlinedButton reuses `clay`, and both buttons let one
 * remembered interaction source drive a shrink and a shadow drop while pressed. ClayField reads
 * the theme background's brightness to choose its fill, and the badge and note composables show
 * fixed status text.
 */
package com.welmera.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ---------------------------------------------------------------------------
// Claymorphism design foundation
// ---------------------------------------------------------------------------
// Claymorphism = soft, inflated, pillowy shapes; a bright multi-stop gradient
// backdrop; generous corner radii; and a purple drop-shadow plus a white rim
// border that fake depth (the "puffed clay" look).

/** Browse-only launch mode flag. */
const val BROWSE_ONLY = true

// Soft, puffed-clay palette.
val ClayLavender = Color(0xFFEFE6FF)
val ClayPink = Color(0xFFFFE3F1)
val ClayMint = Color(0xFFD9F7EA)
val ClaySky = Color(0xFFD6ECFF)

/**
 * Two-stop gradient ends reused by clayPurpleBrush, ClayButton and the selected ClayChip, so
 * changing either value recolours all of them.
 */
val ClayPurpleLight = Color(0xFF9B7DFF)
val ClayPurpleDark = Color(0xFF6747DD)
val ClayInk = Color(0xFF2B2250)

val ClayOrangeLight = Color(0xFFFFB86B)
val ClayOrangeDark = Color(0xFFFF8A3D)

/** Soft thick blob corners for sheets. */
val SheetShape = RoundedCornerShape(topStart = 36.dp, topEnd = 36.dp)

/** The signature puffed-clay gradient fill. */
val clayPurpleBrush: Brush
    get() = Brush.linearGradient(listOf(ClayPurpleLight, ClayPurpleDark))

/**
 * Private alias for the shadow and rim tint used by `clay`, ClayChip, ClayField and SoonPill.
 * ClayButton refers to ClayPurpleDark directly, so it does not follow a change here.
 */
private val shadowTint = ClayPurpleDark

/**
 * Full-window gradient backdrop that everything sits on. Uses a pastel diagonal
 * gradient (or deep tones in dark mode).
 */
@Composable
fun ClayBackground(dark: Boolean, content: @Composable () -> Unit) {
    // Each theme gets four gradient stops. The dark list uses literal colours rather than the
    // named palette values.
    val colors = if (dark) {
        listOf(Color(0xFF1B1533), Color(0xFF2A1740), Color(0xFF14282A), Color(0xFF132338))
    } else {
        listOf(ClayLavender, ClayPink, ClayMint, ClaySky)
    }
    // The gradient runs from (0,0) to (1400,2600) in pixels, whatever the window size. The brush
    // uses the default clamp tiling, so on a larger window the area past that end keeps the last
    // stop's colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.linearGradient(colors, start = Offset(0f, 0f), end = Offset(1400f, 2600f)))
    ) { content() }
}

/**
 * Puffed-clay modifier. Draws a purple shadow, then the rounded colour fill,
 * then a white-to-purple gradient rim border.
 */
@Composable
fun Modifier.clay(
    shape: Shape = RoundedCornerShape(28.dp),
    color: Color = MaterialTheme.colorScheme.surface,
    elevation: Dp = 14.dp,
): Modifier {
    // The order matters. The shadow is drawn first and outside the shape because clip is false,
    // then the fill inside the shape, then the 2dp rim over the fill's edge. The rim fades from
    // near-opaque white to clear to a faint tint. Nothing here clips child content, so callers add
    // `.clip(shape)` after this.
    return this
        .shadow(elevation, shape, clip = false, ambientColor = shadowTint.copy(alpha = 0.35f), spotColor = shadowTint.copy(alpha = 0.55f))
        .background(color, shape)
        .border(
            width = 2.dp,
            brush = Brush.linearGradient(
                listOf(
                    Color.White.copy(alpha = 0.95f),
                    Color.White.copy(alpha = 0.0f),
                    shadowTint.copy(alpha = 0.16f),
                ),
            ),
            shape = shape,
        )
}

/** A soft-clay container: rounded shape, clay shadows, shared gradient/border. */
@Composable
fun ClaySurface(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(28.dp),
    color: Color = MaterialTheme.colorScheme.surface,
    border: BorderStroke? = null,
    tonalElevation: Dp = 0.dp,
    shadowElevation: Dp = 12.dp,
    content: @Composable () -> Unit,
) {
    // contentColorFor picks the matching "on" colour for a theme colour. A colour outside the
    // scheme can give Unspecified, and then the content keeps whatever colour is already in scope.
    val resolvedColor = contentColorFor(color)
    val contentColor = if (resolvedColor != Color.Unspecified) {
        resolvedColor
    } else {
        LocalContentColor.current
    }
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        // The clay layers use shadowElevation. tonalElevation is accepted but not read in this
        // body.
        val withClay = modifier.clay(shape, color, shadowElevation)
        // An optional caller border is drawn on top of the clay rim, so both rims show along the
        // same edge.
        val finalModifier = if (border != null) withClay.border(border, shape) else withClay
        // The clip comes after `clay`, so the shadow still falls outside while children are cut to
        // the rounded shape.
        Box(modifier = finalModifier.clip(shape)) { content() }
    }
}

/** A tappable airy card. */
@Composable
fun ClayCard(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(30.dp)
    // Selection only swaps the fill colour: primaryContainer when selected, surface otherwise.
    val color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface
    // The clip is applied before `clickable`, so the click ripple is bounded by the 30dp corners
    // instead of the rectangle.
    val base = modifier.clay(shape, color, elevation = 16.dp).clip(shape)
    // With a null onClick, no clickable modifier is attached, so the card gets no ripple and no
    // click semantics.
    val finalModifier = if (onClick != null) base.clickable(onClick = onClick) else base
    Column(modifier = finalModifier, content = content)
}

/**
 * Gradient puffed-clay button — the primary CTA. Extra-rounded, gradient fill,
 * deep shadow, and a 3-D press (squish + sink) on tap.
 */
@Composable
fun ClayButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(26.dp),
    content: @Composable RowScope.() -> Unit,
) {
    // The remembered source is shared with `clickable` below, and it is the only input to
    // `pressed`. Indication is null there, so this squish replaces the ripple.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // The scale changes only drawing, not layout. A 50dp-high button looks about 48.5dp high while
    // pressed (50 × 0.97), and its neighbours do not move.
    val scale = if (pressed) 0.97f else 1f
    // Dropping the shadow from 14dp to 3dp while pressed makes the button look as if it sinks.
    val elevation = if (pressed) 3.dp else 14.dp
    // A disabled button swaps to a pale two-stop gradient. With `enabled = false`, `clickable`
    // also ignores taps.
    val gradient = if (enabled) {
        Brush.linearGradient(listOf(ClayPurpleLight, ClayPurpleDark))
    } else {
        Brush.linearGradient(listOf(Color(0xFFC9BEF0), Color(0xFFB3A6E3)))
    }
    // The modifier order sets what each step affects. The minimum height applies before scaling,
    // the scale shrinks the shadow and fill together, and the shadow comes before the clip so the
    // clip does not cut it off.
    val finalModifier = modifier
        .defaultMinSize(minHeight = 50.dp)
        .scale(scale)
        .shadow(elevation, shape, clip = false, ambientColor = ClayPurpleDark.copy(alpha = 0.40f), spotColor = ClayPurpleDark.copy(alpha = 0.70f))
        .clip(shape)
        .background(gradient)
        .border(
            width = 2.dp,
            brush = Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.55f), Color.Transparent)),
            shape = shape,
        )
        .clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = onClick)

    Box(modifier = finalModifier, contentAlignment = Alignment.Center) {
        // Icons and text inside default to white, which sets them off against both the active and
        // the disabled fill.
        CompositionLocalProvider(LocalContentColor provides Color.White) {
            ProvideTextStyle(MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)) {
                Row(
                    modifier = Modifier.padding(horizontal = 22.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content,
                )
            }
        }
    }
}

/** Soft clay outline button — secondary actions. */
@Composable
fun ClayOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = ClayPurpleDark,
    content: @Composable RowScope.() -> Unit,
) {
    // Uses the same 26dp corners as ClayButton's default shape, but here the shape cannot be
    // changed by the caller.
    val shape = RoundedCornerShape(26.dp)
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val finalModifier = modifier
        .defaultMinSize(minHeight = 50.dp)
        .scale(if (pressed) 0.97f else 1f)
        .clay(shape, MaterialTheme.colorScheme.surface, if (pressed) 3.dp else 10.dp)
        .clip(shape)
        .clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = onClick)

    Box(modifier = finalModifier, contentAlignment = Alignment.Center) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            ProvideTextStyle(MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)) {
                Row(
                    modifier = Modifier.padding(horizontal = 22.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content,
                )
            }
        }
    }
}

/** A puffed-clay filter chip — fully rounded, gradient fill when selected. */
@Composable
fun ClayChip(
    selected: Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit,
) {
    // RoundedCornerShape(50) means 50 percent corners, which turns any chip size into a full pill.
    val shape = RoundedCornerShape(50)
    val base = Modifier
        .shadow(if (selected) 4.dp else 8.dp, shape, clip = false, ambientColor = shadowTint.copy(alpha = 0.30f), spotColor = shadowTint.copy(alpha = 0.50f))
        .clip(shape)

    // Selected chips get the purple gradient with a white top highlight. Unselected chips get the
    // surface fill and a diagonal white-to-tint rim.
    val styled = if (selected) {
        base
            .background(Brush.linearGradient(listOf(ClayPurpleLight, ClayPurpleDark)))
            .border(1.5.dp, Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.5f), Color.Transparent)), shape)
    } else {
        base
            .background(MaterialTheme.colorScheme.surface)
            .border(
                1.5.dp,
                Brush.linearGradient(listOf(Color.White, Color.Transparent, shadowTint.copy(alpha = 0.12f))),
                shape,
            )
    }

    Box(
        modifier = styled
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        // White text suits the gradient fill, and onSurface suits the plain surface fill.
        val textColor = if (selected) Color.White else MaterialTheme.colorScheme.onSurface
        CompositionLocalProvider(LocalContentColor provides textColor) {
            ProvideTextStyle(MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold), content = label)
        }
    }
}

// ---------------------------------------------------------------------------
// Soft-clay text field — a pillowy inset around Material OutlinedTextField.
// ---------------------------------------------------------------------------

@Composable
fun ClayField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    singleLine: Boolean = false,
    shape: Shape = RoundedCornerShape(24.dp),
) {
    // Darkness comes from the current theme background rather than a parameter, so the field
    // follows whichever colour scheme is active.
    val dark = MaterialTheme.colorScheme.background.luminanceIsDark()

    // Inset surface — pale lavender vertical gradient fill (dark: deep violet)
    // with a soft gradient border.
    val fieldBrush = Brush.verticalGradient(
        if (dark) listOf(Color(0xFF120E26), Color(0xFF241C40))
        else listOf(Color(0xFFE2D8FA), Color(0xFFF4EFFF)),
    )
    // These layers draw behind OutlinedTextField's own outline. The colours below make the
    // container transparent so the gradient shows through.
    val finalModifier = modifier
        .background(fieldBrush, shape)
        .border(
            width = 2.dp,
            brush = Brush.verticalGradient(
                listOf(
                    shadowTint.copy(alpha = 0.22f),
                    Color.White.copy(alpha = if (dark) 0.10f else 0.9f),
                ),
            ),
            shape = shape,
        )

    // With a transparent unfocused border, only the gradient rim shows at rest. On focus, the text
    // field draws its own ClayPurpleLight outline over it.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = finalModifier,
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        singleLine = singleLine,
        shape = shape,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ClayPurpleLight,
            unfocusedBorderColor = Color.Transparent,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
        ),
    )
}

/** True when a background colour reads as dark (to swap field fills). */
private fun Color.luminanceIsDark(): Boolean {
    // Weights the red, green and blue components 0.299, 0.587 and 0.114, which sum to 1. Pure
    // white gives 1.0 and reads as light. A grey with every channel at 0.3 gives 0.3, which is
    // under the 0.35 cut-off and reads as dark.
    val luma = 0.299f * red + 0.587f * green + 0.114f * blue
    return luma < 0.35f
}

/** Small playful "DEMO" badge for sandbox listings. */
@Composable
fun DemoTag(modifier: Modifier = Modifier) {
    // The shadow sets only spotColor, so its ambient part keeps the default colour, unlike the
    // other pills here.
    val shape = RoundedCornerShape(50)
    Box(
        modifier = modifier
            .shadow(6.dp, shape, clip = false, spotColor = ClayOrangeDark)
            .clip(shape)
            .background(Brush.linearGradient(listOf(ClayOrangeLight, ClayOrangeDark)))
            .border(1.5.dp, Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.6f), Color.Transparent)), shape)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The label is fixed text. The badge takes no content slot.
        Text("DEMO", color = Color.White, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.labelMedium)
    }
}

/** Sandbox demo listing — description starts with the "[DEMO]" marker. */
fun PropertyItem.isDemo(): Boolean =
    description?.trimStart()?.startsWith("[DEMO]") == true

/** The actual copy with the marker stripped for display. */
fun PropertyItem.cleanDescription(): String? =
    description?.replaceFirst(Regex("^\\s*\\[DEMO]\\s*"), "")

/** Puffed-clay "Sign up opening soon" sticker. */
@Composable
fun SoonPill(modifier: Modifier = Modifier, compact: Boolean = false) {
    val shape = RoundedCornerShape(50)
    // Uses the same pill shape and shadow tints as the unselected ClayChip, with its own warm
    // two-stop fill.
    Box(
        modifier = modifier
            .shadow(6.dp, shape, clip = false, ambientColor = shadowTint.copy(alpha = 0.30f), spotColor = shadowTint.copy(alpha = 0.50f))
            .clip(shape)
            .background(Brush.linearGradient(listOf(Color(0xFFFFE9C9), Color(0xFFFFD9EB))))
            .border(1.5.dp, Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.8f), Color.Transparent)), shape)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // `compact` picks a short English label. The full label adds a second line in Devanagari
        // script.
        Text(
            text = if (compact) "Sign up soon" else "Sign up opening soon · साइन-अप जल्द शुरू",
            color = Color(0xFF6B3D00),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** Friendly full-width note. */
@Composable
fun SoonNote(modifier: Modifier = Modifier) {
    // Uses the tertiaryContainer fill and no extra border. The Text below sets its colour
    // explicitly rather than relying on the provided content colour.
    ClaySurface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.tertiaryContainer,
    ) {
        // The message is joined from fixed strings in two languages, and the text pads 18dp inside
        // the surface on every side.
        Text(
            text = "Sign-in, OTP and grandfather-roll signup are switched off for " +
                "the moment — the app is in browse-only soft launch. " +
                "Owners can still list from the web portal we sent by SMS and email. " +
                "साइन-इन, OTP और भू-स्वामी-पंजीकरण अभी बंद है — हम सिर्फ ब्राउज़-मोड में हैं। " +
                "भूमि-मालिक वेब पोर्टल से जल्द जुड़ सकते हैं।",
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Start,
        )
    }
}
