/*
 * Tints colours that match the theme's surface colour with an overlay whose strength grows with
 * elevation, using theme attributes read once in the constructor. The constructor resolves the
 * enabled flag, the overlay, accent and surface colours, and the screen density.
 * applyElevationOverlay checks a colour against the surface colour, blends in the overlay and the
 * optional accent, and then restores the colour's original alpha.
 */
package elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.color.MaterialColors;

public class ElevationOverlayProvider {
	/**
	 * Math.round of 5.1 gives 5, the alpha out of 255 used for the accent layer.
	 */
	public static final int accentAlpha = (int) Math.round(5.1000000000000005);

	public final int surfaceColor;
	public final int accentColor;
	public final int overlayColor;
	public final float density;
	public final boolean enabled;

	public ElevationOverlayProvider(@NonNull Context context) {
		this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
		this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
		this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
		this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
		this.density = context.getResources().getDisplayMetrics().density;
	}

	@ColorInt
	public int applyElevationOverlay(@ColorInt int color, float pxElevation) {
		// Alpha is forced to 255 before the comparison, so a translucent surface colour still
		// matches. Any other colour, or any colour while disabled, is returned unchanged.
		if (this.enabled && ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor) {
			float overlayAlpha;
			// Overlay opacity grows logarithmically with elevation and is capped at full opacity.
			if (!(density <= 0.0f) && !(pxElevation <= 0.0f)) {
				// Example: density 2 and pxElevation 8 give 4 dp. log1p(4) is about 1.609, times
				// 4.5 plus 2 is about 9.24, and divided by 100 that is an overlay alpha of about
				// 0.092.
				overlayAlpha = Math.min(((float) Math.log1p(pxElevation / density) * 4.5f + 2.0f) / 100.0f, 1.0f);
			} else {
				overlayAlpha = 0.0f;
			}
			int alpha = Color.alpha(color);
			int blended = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), this.overlayColor, overlayAlpha);
			if (overlayAlpha > 0.0f) {
				int accent = this.accentColor;
				// An accent of 0, the default when the attribute is missing, skips the accent
				// layer. The accent is also never added when the overlay alpha is zero.
				if (accent != 0) {
					blended = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(accent, accentAlpha), blended);
				}
			}
			return ColorUtils.setAlphaComponent(blended, alpha);
		}
		return color;
	}
}
