/*
 * Checks, under Robolectric with Material's dark theme wrapped around the application, that the
 * elevation overlay provider reports itself enabled with the expected surface colour and lightens
 * that colour with elevation, and that the ripple helpers replace a null colour list and spot an
 * active state alongside enabled.
 */
package elevation;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ripple.RippleColorUtils;

/** ElevationOverlayProvider and RippleColorUtils on Material's dark theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaterialPiecesTest {
    @Test
    public void elevationOverlay() {
        Context dark = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents);
        ElevationOverlayProvider provider = new ElevationOverlayProvider(dark);
        assertTrue(provider.enabled);
        assertEquals(0xFF121212, provider.surfaceColor);
        // density 1, 4 px: (log1p(4) * 4.5 + 2) / 100 = 0.0924 of white over 0x12 gives 0x28
        assertEquals(0xFF282828, provider.applyElevationOverlay(0xFF121212, 4f * provider.density));
        // Only the colour channels change: the input's 0x80 alpha comes back as is while the grey
        // rises to 0x28, as in the opaque case.
        assertEquals(0x80282828, provider.applyElevationOverlay(0x80121212, 4f * provider.density));
        // Zero elevation leaves the surface colour unchanged.
        assertEquals(0xFF121212, provider.applyElevationOverlay(0xFF121212, 0f));
        // Here a colour other than the surface colour comes back untouched even at elevation 4.
        assertEquals(0xFF336699, provider.applyElevationOverlay(0xFF336699, 4f));
    }

    @Test
    public void rippleColors() {
        // A null list becomes one whose default colour is 0, which is fully transparent.
        assertEquals(0, RippleColorUtils.sanitize(null).getDefaultColor());
        ColorStateList colors = ColorStateList.valueOf(0xFF00FF00);
        // A non-null list is returned as the same instance.
        assertSame(colors, RippleColorUtils.sanitize(colors));
        assertTrue(RippleColorUtils.hasEnabledAndActiveState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}));
        assertTrue(RippleColorUtils.hasEnabledAndActiveState(new int[]{android.R.attr.state_enabled, android.R.attr.state_hovered}));
        // Enabled alone, like an empty state set, is not enough: pressed or hovered must also be
        // present, in either order, as the two lines above show.
        assertFalse(RippleColorUtils.hasEnabledAndActiveState(new int[]{android.R.attr.state_enabled}));
        assertFalse(RippleColorUtils.hasEnabledAndActiveState(new int[]{}));
    }
}
