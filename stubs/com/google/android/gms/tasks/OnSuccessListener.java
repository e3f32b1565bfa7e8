// Stand-in for the Google Play services task success listener (the Play services library is not here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
