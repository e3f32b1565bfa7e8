package com.dalrono.whatsheart.f;

import android.content.Context;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheartwithlivedata.utils.HrmCurrSensorStatusesUtils;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The problems that keep a session from running, as texts for ProblemListActivity: Bluetooth or
 * GPS turned off, no heart-rate device chosen. Read anew on every call.
 */
public class ProblemStore {

    private final Context context;

    public ProblemStore(Context context) {
        this.context = context;
    }

    public int getProblemCount() {
        return getProblems().size();
    }

    public List getProblems() {
        List<String> problems = new ArrayList<>();
        HrmCurrSensorStatusesUtils statuses = new HrmCurrSensorStatusesUtils(context);
        if (!statuses.getBtStatus()) {
            problems.add(context.getString(R.string.problem_bluetooth_off));
        }
        if (!statuses.getGpsStatus()) {
            problems.add(context.getString(R.string.problem_gps_off));
        }
        if (new WhatsHeartPreferencesUtils(context).getPreferenceValues().deviceAddress.isEmpty()) {
            problems.add(context.getString(R.string.problem_no_device_selected));
        }
        return problems;
    }
}
