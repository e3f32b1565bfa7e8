/*
 * A GridView that, while expanded is true, measures itself to the full height of all its rows
 * rather than the height its parent offers. It then writes that height into its own layout params.
 * While expanded is false, it measures like a plain GridView. setExpanded only changes the flag,
 * so the new mode takes effect on the next measure pass.
 */
package com.dalrono.whatsheartwithlivedata.customcalender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    /**
     * Read by onMeasure on every pass; starting false keeps stock GridView measuring until
     * setExpanded(true) is called.
     */
    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Calculate entire height by providing a very large height hint.
            // View.MEASURED_SIZE_MASK represents the largest height possible.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Pins the layout height to the measured content height, so later layout passes keep
            // the full size instead of the parent's hint.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean b) {
        expanded = b;
    }
}
