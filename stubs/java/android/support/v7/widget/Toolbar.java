/*
 * Stand-in for android.support.v7.widget.Toolbar (support library v7, not served by a registry).
 * The platform's android.widget.Toolbar does the work: navigation icon and click listener, menu
 * inflation and Toolbar.OnMenuItemClickListener are all inherited from it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
