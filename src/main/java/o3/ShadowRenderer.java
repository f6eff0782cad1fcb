/*
 * Holds the paints of a shadow and its three colors, which all come from one base color at falling
 * alpha.
 */
package o3;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowRenderer {
    public static final int[] k = new int[4];
    public static final float[] l = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] i = new int[3];
    public static final float[] j = {0.0f, 0.5f, 1.0f};
    public int shadowEndColor;
    public int shadowMiddleColor;
    public int shadowStartColor;
    @NonNull
    public final Paint b;
    @NonNull
    public final Paint c;
    public Paint h = new Paint();
    public final Path g = new Path();
    @NonNull
    public final Paint shadowPaint = new Paint();

    /**
     * Field initializers run before this body, so shadowPaint already exists when setShadowColor
     * sets its color; black is the starting base color.
     */
    public ShadowRenderer() {
        setShadowColor(Color.BLACK);
        this.h.setColor(0);
        this.b = new Paint(Paint.DITHER_FLAG);
        this.b.setStyle(Paint.Style.FILL);
        // c copies b, so it gets the dither flag and fill style only because b is set up first.
        this.c = new Paint(this.b);
    }

    /** Derives the three alpha steps of the shadow from the given base color. */
    public void setShadowColor(int baseColor) {
        // Only the alpha changes: for Color.BLACK, 68 gives 0x44000000 (about 27% opaque), 20
        // gives 0x14000000 and 0 a fully transparent black.
        this.shadowStartColor = ColorUtils.setAlphaComponent(baseColor, 68);
        this.shadowMiddleColor = ColorUtils.setAlphaComponent(baseColor, 20);
        this.shadowEndColor = ColorUtils.setAlphaComponent(baseColor, 0);
        this.shadowPaint.setColor(this.shadowStartColor);
    }
}
