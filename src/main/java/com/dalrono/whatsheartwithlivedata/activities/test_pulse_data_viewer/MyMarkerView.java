package com.dalrono.whatsheartwithlivedata.activities.test_pulse_data_viewer;

import android.content.Context;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Chart marker that shows the value (the pulse) of the highlighted entry in a small text box.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    /**
     * Called by the chart each time an entry is highlighted, before the marker is drawn.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        tvContent.setText(String.valueOf(Math.round(e.getY())));
    }
}
