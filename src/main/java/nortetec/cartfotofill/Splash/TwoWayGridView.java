/*
 * A HorizontalListView under another name: both constructors hand their arguments straight to the
 * superclass, so it adds no behaviour of its own.
 */
package nortetec.cartfotofill.Splash;

import android.content.Context;
import android.util.AttributeSet;

import nortetec.cartfotofill.Splash.exitpageapp.HorizontalListView;

/**
 * The home screen's grid of promoted apps.
 */
public class TwoWayGridView extends HorizontalListView {
    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
