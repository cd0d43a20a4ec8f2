package overridclass;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen image of ActivityImgViewer. A plain image view: Glide loads into it like into
 * any ImageView; its scale type comes from the layout.
 */
public class TouchImageViewData extends AppCompatImageView {

    public TouchImageViewData(Context context) {
        super(context);
    }

    public TouchImageViewData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageViewData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
