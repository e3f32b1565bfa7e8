/*
 * The same recursive Douglas–Peucker simplification as SeriesReducer, but it works directly on
 * stored locations through LineNew; a run whose interior points all lie within epsilon of the
 * end-to-end line collapses to its first and last location.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.reducer;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;

import java.util.ArrayList;
import java.util.List;

public class SeriesReducerNew {

    public static List<ObLocationData> reduce(List<ObLocationData> points, double epsilon) {
        if (epsilon < 0)
            throw new IllegalArgumentException("Epsilon cannot be less then 0.");

        LineNew line = new LineNew(points.get(0), points.get(points.size() - 1));

        double maxA = 0d;
        int maxI = 0;

        for (int i = 1; i < points.size() - 1; i++) {
            double a = line.distanceTo(points.get(i));
            // The strict comparison keeps the first of equally distant points, and a maxA of 0
            // (all points on the line, or only two points) never exceeds a non-negative epsilon,
            // which ends the recursion.
            if (a > maxA) {
                maxI = i;
                maxA = a;
            }
        }

        if (maxA > epsilon) {
            List<ObLocationData> first = reduce(points.subList(0, maxI + 1), epsilon);
            List<ObLocationData> second = reduce(points.subList(maxI, points.size()), epsilon);

            List<ObLocationData> result = new ArrayList<>(first);
            result.addAll(second.subList(1, second.size()));
            return result;
        }
        return line.asList();
    }


}
