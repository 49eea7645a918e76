package ds.com.happyhello.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of a header button (leftHeaderRipple) in the layouts.
 */
public class RippleViewCreator extends RelativeLayout {

    public RippleViewCreator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
