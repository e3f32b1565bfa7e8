/*
 * Shows a two-thumb range slider and keeps its thumbs at least 20 apart within the 20 to 80 span.
 * onCreate sets the layout, lets initView fill the custom action bar and find seekbar2, then
 * styles the slider and attaches a listener before setting the first range. The listener compares
 * each callback's values with leftValueLast and rightValueLast to tell which thumb moved. When a
 * user drag leaves a gap under 20, it pushes the other thumb away.
 */
package com.dalrono.whatsheartwithlivedata.activities.session_chart_view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.dalrono.whatsheartwithlivedata.R;

public class SessionChartViewToolActivity extends AppCompatActivity
{

    private RangeSeekBar seekbar1, seekbar2, seekbar3, seekbar4, seekbar5;
    /**
     * Last value seen for each thumb; a thumb whose value equals its stored copy is taken as the
     * one that stayed still. rightValueLast starts at 0, not at rightLimit.
     */
    private float leftValueLast = 20;
    private float rightValueLast;
    private float leftLimit = 20;
    private float rightLimit = 80;


    private void initView()
    {
        if ( getSupportActionBar() != null )
        {
            this.getSupportActionBar().setDisplayShowCustomEnabled( true );
            this.getSupportActionBar().setCustomView( R.layout.layout_action_bar );
            this.getSupportActionBar().getCustomView().setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                }
            } );
        }


        // Must run after setContentView, since onCreate uses seekbar2 as soon as this returns.
        seekbar2 = (RangeSeekBar) findViewById( R.id.seekbar2 );

    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_session_chart_view_tool );
        initView();

        seekbar2.setTypeface( Typeface.DEFAULT_BOLD );

        seekbar2.getLeftSeekBar().setTypeface( Typeface.DEFAULT_BOLD );

        seekbar2.setIndicatorTextDecimalFormat( "0.00" );

        seekbar2.setOnRangeChangedListener( new OnRangeChangedListener()
        {
            @Override
            public void onRangeChanged( RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser )
            {
                // Each callback updates at most one stored value; if both thumbs differ from their
                // stored values, neither branch runs and nothing is stored.
                if ( leftValueLast == leftValue )
                {
                    if ( (rightValue - leftValue) < 20 && isFromUser )
                    {
                        // The right thumb is pushed to keep the gap of 20, capped at rightLimit:
                        // with left at 70 and right dragged to 75 this gives 90, capped to 80, so
                        // the range becomes 70 to 80 and the gap stays under 20 near the top.
                        rightValueLast = leftValue + 20;
                        if ( rightValueLast > rightLimit )
                            rightValueLast = rightLimit;

                        seekbar2.setValue( leftValue, rightValueLast );
                    }
                    else
                    {
                        rightValueLast = rightValue;
                    }
                }

                else if ( rightValueLast == rightValue )
                {
                    if ( (rightValue - leftValue) < 20 && isFromUser )
                    {
                        // Mirror case for the left thumb: with right at 30 and left dragged to 25
                        // this gives 10, raised to leftLimit 20, so the range becomes 20 to 30.
                        leftValueLast = rightValue - 20;
                        if ( leftValueLast < leftLimit )
                            leftValueLast = leftLimit;

                        seekbar2.setValue( leftValueLast, rightValue );
                    }
                    else
                    {
                        leftValueLast = leftValue;
                    }
                }

            }

            @Override
            public void onStartTrackingTouch( RangeSeekBar view, boolean isLeft )
            {

            }

            @Override
            public void onStopTrackingTouch( RangeSeekBar view, boolean isLeft )
            {

            }
        } );
        // The starting range is the full 20 to 80 span, set after the listener is attached.
        seekbar2.setValue( leftLimit, rightLimit );
    }
}
