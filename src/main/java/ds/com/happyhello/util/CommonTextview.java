package ds.com.happyhello.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, used in layouts for texts such as tv_no_record.
 */
public class CommonTextview extends AppCompatTextView {

    public CommonTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
