/*
 * Lifecycle ViewModel that holds no state and defines no behaviour.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_calc_calories;

import android.arch.lifecycle.ViewModel;

public class TestCalcCaloriesViewModel extends ViewModel {
}
