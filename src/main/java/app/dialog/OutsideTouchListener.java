/*
 * Forwards touches that land outside a dialog's content area to the dialog itself, so it can react
 * as it would to an outside touch. The bounds are rebuilt on every event from the content view's
 * position, shifted by the anchor's left and top. Touches inside return false and are left to
 * normal handling.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OutsideTouchListener implements View.OnTouchListener {

  @NonNull public final Dialog dialog;
  public final int left;
  public final int top;
  public final int touchSlop;

  public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect anchor) {
    this.dialog = dialog;
    this.left = anchor.left;
    this.top = anchor.top;
    this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

 @Override
  public boolean onTouch(@NonNull View view, @NonNull MotionEvent motionEvent) {
   View content = view.findViewById(android.R.id.content);
   // Example: content at left 0, top 0, sized 300 by 200, with anchor left 20 and top 40, gives
   // 20,40 to 320,240, so a touch at 10,50 counts as outside.
   RectF sheet = new RectF(
     content.getLeft() + left,
     content.getTop() + top,
     content.getWidth() + content.getLeft() + left,
     content.getHeight() + content.getTop() + top);

   float x = motionEvent.getX();
    float y = motionEvent.getY();
    if (!sheet.contains(x, y)) {
      // A copy is sent so the original event passed to the view stays unchanged.
      MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
      if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
        cancelEvent.setAction(MotionEvent.ACTION_OUTSIDE);
      }
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        // Before P, the touch is delivered as a down event placed just beyond the window touch slop.
        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
        cancelEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
      }
      view.performClick();
      return dialog.onTouchEvent(cancelEvent);
    }
    return false;
  }
}
