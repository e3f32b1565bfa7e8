/*
 * Shows a floating overlay window, added through WindowManager as a system alert, that displays a
 * current pulse, a maximum pulse and their percentage, and offers Start, Stop, Pause and Resume
 * buttons. The constructor inflates the layout, wires the click and touch listeners, restores the
 * saved size and position from the default SharedPreferences and adds the window. Callers then
 * push values through refreshMaxPulse and refreshPulseData, which rebuild the HTML page shown in a
 * WebView. refreshPopupWindowFormat turns color preferences into CSS strings that appear on the
 * next page rebuild. Button clicks change which buttons are visible, store the pressed id and
 * broadcast an action string.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;

public class PulsePopupWindow implements View.OnClickListener {

    /**
     * Used for system services, resources, preferences and for starting the launch activity when
     * the close icon is tapped.
     */
    private Context mContext;
    /**
     * Stopped from onClick when the close icon is tapped.
     */
    private Service service;
    /**
     * Loaded from preferences only by refreshMaxPulse; until then it is 0, and 0 makes the
     * percentage 0.
     */
    private int mMaxPulse;
    private int mCurrPulse;

    /**
     * Current pulse as a whole-number percentage of mMaxPulse; only refreshPulseData recomputes
     * it.
     */
    private int mCurrPulsePercentToMax;
    private TextView tvPulsePercentToMax;
    private TextView tvPulseMax;
    /**
     * mWM and mLocalLayoutParams are assigned near the end of createPulsePopupWindow, after the
     * touch listeners are attached; the listeners read them only when touches arrive, and that
     * happens after the window has been added.
     */
    private WindowManager mWM;
    private WindowManager.LayoutParams mLocalLayoutParams;
    private LinearLayout mLinearLayout;
    private LinearLayout mLinearLayoutPulse;
    private ImageView ivClosePopupWindow;
    private ImageView ivSettings;

    private Button btnStart;
    private Button btnStop;
    private Button btnPause;
    private Button btnResume;
    private ButtonUtils mButtonUtils;
    private WebView webViewPulseInfo;
    /**
     * Hex text color and CSS hsla background string; both are pasted into the HTML exactly as they
     * stand whenever the page is built.
     */
    private String  mWebViewTextColor;
    private int     currBackgroundColor;
    private String  currHsvColor;

    /**
     * Minimum window size in pixels. restorePopupWindowPosition clamps only the height, while the
     * resize handle clamps both.
     */
    private final int WINDOW_MIN_HEIGHT = 140;
    private final int WINDOW_MIN_WIDTH = 140;

    /**
     * Holds one pulse value. It is a non-static inner class, so each instance needs an enclosing
     * PulsePopupWindow.
     */
    public class PulseData {
        public int pulse;

        public int getPulse() {
            return pulse;
        }

        public void setPulse(int mPulse) {
            this.pulse = mPulse;
        }
    }

    /**
     * Order matters: createPulsePopupWindow finds the button views that initButtonStates then
     * configures. initButtonStates also creates mButtonUtils, which onClick needs.
     */
    public PulsePopupWindow(Context context, Service service) {
        this.mContext = context;
        this.service = service;
        createPulsePopupWindow();
        initButtonStates();
    }

    /**
     * Fills the size and position from preferences. On first run the defaults give 500 by 400
     * pixels at (0, 0). It returns early if the params do not exist yet, so createPulsePopupWindow
     * calls it only after building them.
     */
    private void restorePopupWindowPosition() {
        if (mLocalLayoutParams == null) return;

        mLocalLayoutParams.gravity = 0;

        SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        Resources res = mContext.getResources();

        String keyWidth = res.getString(R.string.pref_default_layout_params_key_width);
        mLocalLayoutParams.width = sharedPreferences.getInt(keyWidth, 500);

        String keyHeight = res.getString(R.string.pref_default_layout_params_key_height);
        mLocalLayoutParams.height = sharedPreferences.getInt(keyHeight, 400);

        String keyX = res.getString(R.string.pref_default_layout_params_key_x);
        mLocalLayoutParams.x = sharedPreferences.getInt(keyX,0);

        String keyY = res.getString(R.string.pref_default_layout_params_key_y);
        mLocalLayoutParams.y = sharedPreferences.getInt(keyY,0);

        // For example, a stored height of 100 becomes 140.
        if (mLocalLayoutParams.height <= WINDOW_MIN_HEIGHT) {
            mLocalLayoutParams.height = WINDOW_MIN_HEIGHT;
        }

    }

    /**
     * Writes the same four keys that restorePopupWindowPosition reads. apply() commits
     * asynchronously. Nothing in this class calls it, so the owner must call it, for example
     * before close, or the moved or resized geometry is lost.
     */
    public void savePopupWindowPosition() {

        if (mLocalLayoutParams == null) return;

        SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        Resources res = mContext.getResources();

        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();

        String keyWidth = res.getString(R.string.pref_default_layout_params_key_width);
        sharedPreferencesEdit.putInt(keyWidth, mLocalLayoutParams.width);

        String keyHeight = res.getString(R.string.pref_default_layout_params_key_height);
        sharedPreferencesEdit.putInt(keyHeight, mLocalLayoutParams.height);

        String keyX = res.getString(R.string.pref_default_layout_params_key_x);
        sharedPreferencesEdit.putInt(keyX, mLocalLayoutParams.x);

        String keyY = res.getString(R.string.pref_default_layout_params_key_y);
        sharedPreferencesEdit.putInt(keyY, mLocalLayoutParams.y);

        sharedPreferencesEdit.apply();

    }

    /**
     * Steps run in this order: inflate, look up views, attach listeners, build the layout params,
     * restore the geometry, add the window, then set the WebView scale.
     */
    private void createPulsePopupWindow() {
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view that is later passed to addView, updateViewLayout and removeView is
        // mLinearLayout, found by id, not this inflated reference.
        View popupWindow = layoutInflater.inflate(R.layout.pulse_popup_window_layout, null,false);


        mLinearLayout               = (LinearLayout) popupWindow.findViewById(R.id.layoutPulsePopupWindow);
        mLinearLayoutPulse          = (LinearLayout) popupWindow.findViewById(R.id.layoutPulse);
        tvPulseMax                  = (TextView) popupWindow.findViewById(R.id.tvPulseMax);
        tvPulsePercentToMax         = (TextView) popupWindow.findViewById(R.id.tvPulsePercentToMax);

        ivClosePopupWindow = (ImageView) popupWindow.findViewById(R.id.ivClosePopupWindow);
        ivClosePopupWindow.setOnClickListener(this);

        btnStart                   = (Button) popupWindow.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);

        btnStop                    = (Button) popupWindow.findViewById(R.id.btnStop);
        btnStop.setOnClickListener(this);

        btnPause                    = (Button) popupWindow.findViewById(R.id.btnPause);
        btnPause.setOnClickListener(this);

        btnResume                   = (Button) popupWindow.findViewById(R.id.btnResume);
        btnResume.setOnClickListener(this);


        webViewPulseInfo                = (WebView) popupWindow.findViewById(R.id.webViewPulseInfo);

        // This first page is built before any color preference is read, so it uses whatever
        // mWebViewTextColor and currHsvColor hold at this point.
        String htmlData = liaBuildHtmlPulseContent();
        webViewPulseInfo.loadDataWithBaseURL(null, htmlData, "text/html", "en_US", null);

        // set alpha transparency
        webViewPulseInfo.setBackgroundColor(Color.TRANSPARENT);
        webViewPulseInfo.setInitialScale(100);
        webViewPulseInfo.setFocusable(true);
        // long click is not consumed
        webViewPulseInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View mWebViewPulseInfo) {
                return false;
            }
        });

        // Drags the window. DOWN records the window origin and the raw screen touch point, and
        // each MOVE sets origin plus finger delta. For example, a window at x 100 touched at rawX
        // 300 and moved to 360 ends at x 160. Raw coordinates are used because the window moves
        // under the finger, so view-relative coordinates would shift.
        webViewPulseInfo.setOnTouchListener(new View.OnTouchListener() {
                                                 private int initialX;
                                                 private int initialY;
                                                 private float initialTouchX;
                                                 private float initialTouchY;

                                                 @Override
                                                 public boolean onTouch(View v, MotionEvent event) {
                                                     switch (event.getAction()) {
                                                         case MotionEvent.ACTION_DOWN:
                                                             initialX = mLocalLayoutParams.x;
                                                             initialY = mLocalLayoutParams.y;
                                                             initialTouchX = event.getRawX();
                                                             initialTouchY = event.getRawY();
                                                             // Returning true on DOWN makes the later MOVE events
                                                             // come to this listener.
                                                             return true;
                                                         case MotionEvent.ACTION_UP:
                                                             break;
                                                         case MotionEvent.ACTION_MOVE:
                                                             mLocalLayoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                                             mLocalLayoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                                             mWM.updateViewLayout(mLinearLayout, mLocalLayoutParams);
                                                             break;
                                                         default:
                                                             // Other actions, such as cancel, are left
                                                             // unconsumed.
                                                             return false;
                                                     }
                                                     return true;
                                                 }
                                             });


        ImageButton ibtnResizePopupWindow = (ImageButton) popupWindow.findViewById(R.id.ibtnResizePopupWindow);
        // Resize handle. Each MOVE computes the size and position from the values captured on
        // DOWN, not from the previous move, so rounding does not build up.
        ibtnResizePopupWindow.setOnTouchListener(new View.OnTouchListener() {

            private int initialX;
            private int initialY;
            private int initialWidth;
            private int initialHeight;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View viewButton, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        initialX = mLocalLayoutParams.x;
                        initialY = mLocalLayoutParams.y;
                        // getWidth and getHeight give the current laid-out size in pixels. Any
                        // exception is only logged, and the previous initial values are kept.
                        try {
                            initialWidth = mLinearLayout.getWidth();
                            initialHeight = mLinearLayout.getHeight();

                        } catch (Exception e) {
                            Log.e("error", "from MotionEvent.ACTION_DOWN");
                            e.printStackTrace();
                        }
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_MOVE:

                        int offsetX = (int) (event.getRawX() - initialTouchX);
                        // Integer division truncates toward zero, so both 7 and -7 give steps of 3
                        // and -3.
                        int xXStep = offsetX / 2;
                        int offsetY = (int) (event.getRawY() - initialTouchY);
                        int yYStep = offsetY / 2;

                        // resize symmetrically, only on even offsets
                        if (offsetX == xXStep * 2) {
                            mLocalLayoutParams.x = initialX + xXStep;
                            mLocalLayoutParams.width = initialWidth + (xXStep * 2);
                        }

                        if (offsetY == yYStep * 2) {
                            mLocalLayoutParams.y = initialY + yYStep;
                            mLocalLayoutParams.height = initialHeight + (yYStep * 2);
                        }


                        // The clamps run after both axes are updated. A width of 300 dragged 200
                        // smaller gives 100, which becomes 140, while x still carries the
                        // half-step shift.
                        if (mLocalLayoutParams.height <= WINDOW_MIN_HEIGHT) {
                            mLocalLayoutParams.height = WINDOW_MIN_HEIGHT;
                        }

                        if (mLocalLayoutParams.width <= WINDOW_MIN_WIDTH) {
                            mLocalLayoutParams.width = WINDOW_MIN_WIDTH;
                        }


                        mWM.updateViewLayout(mLinearLayout, mLocalLayoutParams);

                        // Rescales the page so its content follows the new width.
                        refreshWebViewContentScale();

                        break;
                }
                // Every action, including unknown ones, is consumed here, unlike in the two drag
                // listeners.
                return true;
            }
        });

        ivSettings                  = (ImageView) popupWindow.findViewById(R.id.ivSettings);
        // getBackground below returns the color drawable that setBackgroundColor creates here. An
        // alpha of 50 out of 255 is about 20 percent opacity.
        mLinearLayout.setBackgroundColor(Color.GRAY);
        // init alpha (0 - 255)
        mLinearLayout.getBackground().setAlpha(50);
        mLinearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Uses the same drag logic as the WebView listener, so the window can be dragged from
        // either area.
        mLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;


            @Override
           public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = mLocalLayoutParams.x;
                        initialY = mLocalLayoutParams.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mLocalLayoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                        mLocalLayoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                        mWM.updateViewLayout(mLinearLayout, mLocalLayoutParams);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });


        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // The WRAP_CONTENT sizes are replaced by restorePopupWindowPosition. TYPE_SYSTEM_ALERT
        // draws above other apps. FLAG_NOT_FOCUSABLE leaves key input with the window beneath, and
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach other windows.
        mLocalLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT
        );

        // Must come after the params are built, since it returns early on null, and before
        // addView, so the window first appears at its saved place.
        restorePopupWindowPosition();

        // If addView fails, the error is only printed. Construction still finishes, and
        // mLinearLayout then has no parent, which refreshPopupWindowFormat checks before calling
        // updateViewLayout.
        try {
            mWM.addView(mLinearLayout, mLocalLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Right after addView the WebView has usually not been laid out, so getWidth returns 0 and
        // the scale set here is 0.
        refreshWebViewContentScale();
    }

    /**
     * Only Start is shown at first, the same result that setButtonState gives for btnStop.
     */
    private void initButtonStates() {
        btnStart.setVisibility(View.VISIBLE);
        btnStop.setVisibility(View.GONE);
        btnPause.setVisibility(View.GONE);
        btnResume.setVisibility(View.GONE);

        mButtonUtils = new ButtonUtils(mContext);
    }

    private boolean moveLayout(MotionEvent event) {
        int initialX = 0;
        int initialY = 0;
        float initialTouchX = 0;
        float initialTouchY = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = mLocalLayoutParams.x;
                initialY = mLocalLayoutParams.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:

                mLocalLayoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                mLocalLayoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                mWM.updateViewLayout(mLinearLayout, mLocalLayoutParams);
                break;
            default:
                return false;
        }
        return true;

    }


    /**
     * Preferences store color names. The default "0" matches no case, so it gives a gray
     * background and leaves the text color unchanged. The chosen background color only shapes
     * currHsvColor, while the window itself is made transparent. The page is not reloaded here, so
     * new colors appear on the next refreshPulseData or refreshMaxPulse.
     */
    public void refreshPopupWindowFormat() {

        SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        Resources resources = mContext.getResources();

        String prefPopupWindowBackgroundColor =
                sharedPreferences.getString(resources.getString((R.string.pref_default_key_popup_window_background_color)), "0");


        int colorBackground = Color.GRAY;
        // currBackgroundColor is not assigned anywhere in this class, so it stays 0, differs from
        // Color.GRAY, and the switch runs on every call.
        if (currBackgroundColor != colorBackground) {


            switch (prefPopupWindowBackgroundColor) {
                case "RED":
                    colorBackground = Color.RED;
                    break;

                case "BLUE":
                    colorBackground = Color.BLUE;
                    break;
                case "GRAY":
                    colorBackground = Color.GRAY;
                    break;
                case "GREEN":
                    colorBackground = Color.GREEN;
                    break;
                case "YELLOW":
                    colorBackground = Color.YELLOW;
                    break;
                case "WHITE":
                    colorBackground = Color.WHITE;
                    break;
                default:
                    colorBackground = Color.GRAY;
                    break;


            }

        }

        // For example, RED gives "hsla(0, 80%, 80%, 0.5)".
        currHsvColor = buildHsvColor(colorBackground);

        // The parent is non-null only after addView has succeeded. Calling updateViewLayout on a
        // view that was never added throws.
        if (mLinearLayout.getParent() != null) {
            mLinearLayout.setBackgroundColor(Color.TRANSPARENT);

            mLinearLayout.getBackground().setAlpha(51);

            mWM.updateViewLayout(mLinearLayout, mLocalLayoutParams);
        }



        String prefPopupWindowForegroundColor =
                sharedPreferences.getString(resources.getString((R.string.pref_default_key_popup_window_foreground_color)), "0");


        switch (prefPopupWindowForegroundColor) {
            case "RED":
                mWebViewTextColor = "#FF0000";
                break;

            case "BLACK":
                mWebViewTextColor = "#000000";
                break;
            case "BLUE":
                mWebViewTextColor = "#0026FF";
                break;
            case "GRAY":
                mWebViewTextColor = "#808080";
                break;
            case "GREEN":
                mWebViewTextColor = "#267F00";
                break;
            case "YELLOW":
                mWebViewTextColor = "#FFD800";
                break;
            case "WHITE":
                mWebViewTextColor = "#FFFFFF";
                break;

            default:
                // unknown value keeps the current text color
                return;
        }

    }


    public void refreshPopupWindowSize() {

    }

    /**
     * The close-icon branch does not return. After stopping the service, it still stores its own
     * id, calls setButtonState (no visibility changes for that id) and reaches the broadcast
     * method, which sends nothing for it.
     */
    @Override
    public void onClick(View view) {

        int btnId = view.getId();

        if (btnId == R.id.ivClosePopupWindow) {
            // With CLEAR_TOP and SINGLE_TOP, an existing instance of the launch activity in the
            // task is brought forward instead of stacking a new one.
            Intent intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(mContext.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);

            service.stopSelf();

        }

        mButtonUtils.saveLastPressedButtonId(btnId);
        setButtonState(btnId);
        sendButtonStateNotificationIntent(btnId);
    }

    /**
     * Only the four button ids map to an action. The implicit broadcast reaches any receiver
     * registered for that action string.
     */
    private void sendButtonStateNotificationIntent(int btnId) {

        String intentAction;

        if (btnId == R.id.btnStart) {
            intentAction = "com.dalrono.WhatsHealth.CLICK_BUTTON_START";

        } else if (btnId == R.id.btnStop) {
            intentAction = "com.dalrono.WhatsHealth.CLICK_BUTTON_STOP";

        } else if (btnId == R.id.btnPause) {
            intentAction = "com.dalrono.WhatsHealth.CLICK_BUTTON_PAUSE";

        } else if (btnId == R.id.btnResume) {
            intentAction = "com.dalrono.WhatsHealth.CLICK_BUTTON_RESUME";

        } else {
            return;
        }

        Intent intent = new Intent(intentAction);
        mContext.sendBroadcast(intent);

    }


    /**
     * Reapplies the visibility for the last stored button id. The default 0 matches no button, so
     * the visibility is left as it is.
     */
    public void refreshButtonState() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(mContext);
        Resources resources = mContext.getResources();
        String prefLastPressedButton = resources.getString(R.string.pref_default_last_pressed_button_id);
        int lastPressedButtonId = sharedPreferences.getInt(prefLastPressedButton,0);


        setButtonState(lastPressedButtonId);
    }


    /**
     * Color.colorToHSV gives a hue from 0 to 360 and a saturation and value from 0 to 1.
     * Saturation and value are scaled to at most 80 percent. For example, Color.GRAY (0x88 on each
     * channel) has a saturation of 0 and a value of 136/255 ≈ 0.533, giving "hsla(0, 0%, 42%,
     * 0.5)".
     */
    private String buildHsvColor(int colorRGB) {

        // Get HSV from int:
        int h;
        int s;
        int v;

        final String opacity = "0.5";

        float hsv[] = new float[3];
        Color.colorToHSV(colorRGB, hsv);
        h = (int) hsv[0];
        s = (int) (hsv[1] * 80);
        v = (int) (hsv[2] * 80);

        return "hsla(" + h + ", " + s + "%, " + v + "%, " + opacity + ")";
    }


    /**
     * Start shows Stop and Pause. Stop shows only Start. Pause shows Stop and Resume. Resume shows
     * Stop and Pause. Any other id changes nothing.
     */
    private void setButtonState(int btnId) {

        if (btnId == R.id.btnStart) {
            btnStart.setVisibility(View.GONE);
            btnStop.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.VISIBLE);
            btnResume.setVisibility(View.GONE);

        } else if (btnId == R.id.btnStop) {
            btnStart.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.GONE);
            btnPause.setVisibility(View.GONE);
            btnResume.setVisibility(View.GONE);

        } else if (btnId == R.id.btnPause) {
            btnStart.setVisibility(View.GONE);
            btnStop.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
            btnResume.setVisibility(View.VISIBLE);

        } else if (btnId == R.id.btnResume) {
            btnStart.setVisibility(View.GONE);
            btnStop.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.VISIBLE);
            btnResume.setVisibility(View.GONE);

        }
    }


    /**
     * Does not recompute the percentage, so the page shows the new maximum with the old percentage
     * until the next refreshPulseData.
     */
    public void refreshMaxPulse() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(mContext);
        Resources resources = mContext.getResources();
        String prefMaxPulseKey = resources.getString(R.string.pref_default_key_current_max_pulse);
        mMaxPulse = sharedPreferences.getInt(prefMaxPulseKey,0);

        tvPulseMax.setText(String.valueOf(mMaxPulse));

        refreshWebViewPulseInfo();
    }

    /**
     * The scale is 90 percent of the WebView width in pixels, used as a percentage. For example, a
     * width of 400 gives 360. If an exception is thrown, the scale stays 0.
     */
    public void refreshWebViewContentScale() {

        int newScale = 0;

        try {
            int viewHeight = webViewPulseInfo.getHeight();
            int viewWidth = webViewPulseInfo.getWidth();
            newScale = viewWidth * 9 / 10;
        } catch (Exception e) {
            Log.e("error", "from refreshWebViewContentScale()");
            e.printStackTrace();
        }

        webViewPulseInfo.setInitialScale(newScale);
    }

    /**
     * For example, a pulse of 150 with a maximum of 190 gives 15000 / 190 = 78.9, truncated to 78.
     * A maximum of 0 or less gives 0 and avoids the division.
     */
    public void refreshPulseData(int currPulse) {

        mCurrPulse = currPulse;

        if (mMaxPulse > 0) {
            mCurrPulsePercentToMax = (int)((double) mCurrPulse * 100 / (double) mMaxPulse);
        } else {
            mCurrPulsePercentToMax = 0;
        }

        // update views
        String currPulsePercent = String.valueOf(mCurrPulsePercentToMax).concat("%");
        tvPulsePercentToMax.setText(currPulsePercent);

        refreshWebViewPulseInfo();
    }

    /**
     * Removes the overlay that the constructor added. mWM is set during construction, before this
     * can be called.
     */
    public void close() {
        if (mLinearLayout != null) mWM.removeView(mLinearLayout);
    }


    /**
     * The page shows the current pulse in large text, then "max / percent%" below it. For example,
     * 150, 190 and 78 give "150" and "190 / 78%", all in mWebViewTextColor on a currHsvColor
     * background.
     */
    private String liaBuildHtmlPulseContent() {

        String htmlData = "<html><head>"
                + "<meta http-equiv='content-type' content='text/html; charset=utf-8'>"
                + "<title></title></head>"
                + "<body text='#000000' align='center' style='margin:0; display:flex;'  >"
                + "<div style='max-height: 100%; width:100%; vertical-align:middle; align : center; background-color: "
                + currHsvColor
                + ";'><big><big><big>"
                + "<font color='" + mWebViewTextColor + "'>" + String.valueOf(mCurrPulse) + "</font></big></big></big><br>"
                + "<big><font color='" + mWebViewTextColor + "'>" + String.valueOf(mMaxPulse)
                + " / "
                + String.valueOf(mCurrPulsePercentToMax) + "%</b></font></big>"
                + "</div>"
                + "</body></html>";

        return htmlData;
    }


    /**
     * Each call replaces the whole document instead of updating parts of it.
     */
    private void refreshWebViewPulseInfo() {

        String htmlData = liaBuildHtmlPulseContent();
        webViewPulseInfo.loadDataWithBaseURL(null, htmlData, "text/html", "en_US", null);

    }




}
