/*
 * Static helpers for ripple colors. sanitize turns a null color list into a single fully
 * transparent color, and on some API levels it logs a warning. hasEnabledAndActiveState tests a
 * view state set for enabled together with pressed, focused or hovered.
 */
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class RippleColorUtils {
    public static final int[] STATE_ENABLED_PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    @VisibleForTesting
    public static final String TAG = RippleColorUtils.class.getSimpleName();

    @NonNull
    public static ColorStateList sanitize(@Nullable ColorStateList colorStateList) {
        if (colorStateList != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // The warning is logged only on API 22 through 27, and only when the default color is
            // fully transparent but the enabled-and-pressed color is not; the list is returned
            // unchanged either way.
            if (sdkInt < Build.VERSION_CODES.LOLLIPOP_MR1 || sdkInt > Build.VERSION_CODES.O_MR1 || Color.alpha(colorStateList.getDefaultColor()) != 0 || Color.alpha(colorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) == 0) {
                return colorStateList;
            }
            Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    public static boolean hasEnabledAndActiveState(@NonNull int[] stateSet) {
        boolean enabled = false;
        boolean active = false;
        // Order does not matter: {state_enabled, state_pressed} gives true, while {state_pressed}
        // alone or {state_enabled} alone gives false.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                active = true;
            }
        }
        return enabled && active;
    }
}
