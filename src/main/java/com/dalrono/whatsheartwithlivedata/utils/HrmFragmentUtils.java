/*
 * Looks up a fragment held by the given FragmentManager by the name stored under the
 * "fragment_name" key of its arguments bundle, returning null when none matches.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class HrmFragmentUtils {
    FragmentManager fragmentManager;

    public HrmFragmentUtils(FragmentManager mFragmentManager) {
        this.fragmentManager = mFragmentManager;
    }

    /**
     * Get Fragment that exists in FragmentManager by a name
     *
     * @param name fragment name ("fragment_name" in arguments bundle)
     */
    public Fragment lexGetFragmentBySectionName(String name) {
        // Get all fragments that exists in fragmentManager
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments == null)  {
            return null;
        }

        // Scans in list order and returns the first match, so if two fragments carry the same name
        // the earlier one wins; null entries and fragments without arguments are skipped.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment.getArguments() == null) {
                    continue;
                } else {
                    // The "" default keeps equals from being called on null.
                    String fragment_name = fragment.getArguments()
                            .getString("fragment_name", "");
                    if (fragment_name.equals(name)) {
                        return fragment;
                    } else {
                        continue;
                    }
                }
            } else {
                continue;
            }
        }

        return null;
    }
}
