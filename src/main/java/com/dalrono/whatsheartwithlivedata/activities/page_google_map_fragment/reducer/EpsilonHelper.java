/*
 * Numeric helpers over double arrays (average, maximum, sum), and deviations, which gives for each
 * run of three consecutive points the middle one's distance from the line through the outer two.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.reducer;

import java.util.List;

public class EpsilonHelper {
    public static double avg(double[] v) {
        return v.length > 0 ? sum(v) / v.length : 0d;
    }

    public static double max(double[] v) {
        // Starts at 0, so an empty or all-negative array yields 0.
        double res = 0;
        for (int i = 0; i < v.length; i++) {
            if (v[i] > res)
                res = v[i];
        }
        return res;
    }

    public static double sum(double[] v) {
        double res = 0;
        for (int i = 0; i < v.length; i++) {
            res += v[i];
        }
        return res;
    }

    public static <P extends Point> double[] deviations(List<P> points) {
        // Three points give one deviation; fewer than three give an empty array instead of a
        // negative size.
        double[] res = new double[Math.max(0, points.size() - 2)];
        for (int i = 2; i < points.size(); i++) {
            P s = points.get(i - 2);
            P c = points.get(i - 1);
            P e = points.get(i);

            res[i - 2] = new Line<>(s, e).distanceTo(c);
        }
        return res;
    }

}
