package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.CustomWidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Grid image that takes the width its column gives it and the height of the source image's aspect
 * ratio (imageWidth x imageHeight, set before each load); with no size known it stays square.
 */
public class AdjustableImageView extends AppCompatImageView {
    public int imageWidth;
    public int imageHeight;

    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = imageWidth > 0 && imageHeight > 0 ? width * imageHeight / imageWidth : width;
        setMeasuredDimension(width, height);
    }
}
