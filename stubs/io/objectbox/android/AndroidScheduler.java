// Stand-in for objectbox-android's AndroidScheduler (the AAR is not on the class path here):
// runs ObjectBox observers on the main Looper.
package io.objectbox.android;

import android.os.Handler;
import android.os.Looper;

import io.objectbox.reactive.RunWithParam;
import io.objectbox.reactive.Scheduler;

public class AndroidScheduler extends Handler implements Scheduler {
    private static AndroidScheduler mainThread;

    public static synchronized Scheduler mainThread() {
        if (mainThread == null) {
            mainThread = new AndroidScheduler(Looper.getMainLooper());
        }
        return mainThread;
    }

    public AndroidScheduler(Looper looper) {
        super(looper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void run(final RunWithParam runnable, final T param) {
        post(new Runnable() {
            @Override
            public void run() {
                runnable.run(param);
            }
        });
    }
}
