/*
 * Wraps a context in the theme overlay named by materialThemeOverlay for a view being inflated,
 * then reapplies any theme the view sets itself so that theme still wins. The overlay id comes
 * from the view's attributes or its default style. No wrapping happens when the id is zero or when
 * the context is already a wrapper using that same theme.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.R;
import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayUtils {
   public static final int[] themeAttrs;
   public static final int[] materialThemeOverlayAttrs;

   @NonNull
   public static Context wrapWithThemeOverlay(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
      TypedArray overlayAttributes = context.obtainStyledAttributes(attrs, materialThemeOverlayAttrs, defStyleAttr, defStyleRes);
      int themeOverlayId = overlayAttributes.getResourceId(0, 0);
      overlayAttributes.recycle();
      // Skipping an already overlaid context keeps nested views from stacking the same wrapper
      // again and again.
      boolean alreadyOverlaid = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == themeOverlayId;
      Context themedContext = context;
      if (themeOverlayId != 0) {
         if (!alreadyOverlaid) {
            themedContext = new ContextThemeWrapper(context, themeOverlayId);
            // Only the view's own attributes are read here. Entry 0 is android:theme and entry 1
            // is the app theme, which matches the order in themeAttrs.
            overlayAttributes = context.obtainStyledAttributes(attrs, themeAttrs);
            int themeId = overlayAttributes.getResourceId(0, 0);
            themeOverlayId = overlayAttributes.getResourceId(1, 0);
            overlayAttributes.recycle();
            // android:theme takes precedence over app:theme
            if (themeId != 0) {
               themeOverlayId = themeId;
            }
            if (themeOverlayId != 0) {
               themedContext.getTheme().applyStyle(themeOverlayId, true);
            }
         }
      }

      return themedContext;
   }

   static {
      // This order fixes the indices that wrapWithThemeOverlay reads.
      themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
      materialThemeOverlayAttrs = new int[]{cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R.attr.materialThemeOverlay};
   }
}
