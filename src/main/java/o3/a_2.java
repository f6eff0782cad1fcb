package o3;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class a_2 {
    public static final int[] k = new int[4];
    public static final float[] l = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] i = new int[3];
    public static final float[] j = {0.0f, 0.5f, 1.0f};
    public int f;
    public int e;
    public int d;
    @NonNull
    public final Paint b;
    @NonNull
    public final Paint c;
    public Paint h = new Paint();
    public final Path g = new Path();
    @NonNull
    public final Paint a = new Paint();

    public a_2() {
        a(-16777216);
        this.h.setColor(0);
        this.b = new Paint(4);
        this.b.setStyle(Paint.Style.FILL);
        this.c = new Paint(this.b);
    }

    /** Derives the three alpha steps of the shadow from the given base color. */
    public void a(int baseColor) {
        this.d = ColorUtils.setAlphaComponent(baseColor, 68);
        this.e = ColorUtils.setAlphaComponent(baseColor, 20);
        this.f = ColorUtils.setAlphaComponent(baseColor, 0);
        this.a.setColor(this.d);
    }
}
