/*
 * Ramer–Douglas–Peucker simplification: find the interior point furthest from the line joining the
 * ends, and if it lies beyond epsilon, split there, simplify both halves recursively and join
 * them; otherwise return the line's point list.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.reducer;

import java.util.ArrayList;
import java.util.List;

public class SeriesReducer {

    public static <P extends Point> List<P> reduce(List<P> points, double epsilon) {
        if (epsilon < 0)
            throw new IllegalArgumentException("Epsilon cannot be less then 0.");

        // Needs a non-empty list, since get(0) on an empty one throws.
        Line<P> line = new Line<>(points.get(0), points.get(points.size() - 1));

        double maxA = 0d;
        int maxI = 0;

        for (int i = 1; i < points.size() - 1; i++) {
            double a = line.distanceTo(points.get(i));
            if (a > maxA) {
                maxI = i;
                maxA = a;
            }
        }

        if (maxA > epsilon) {
            List<P> first = reduce(points.subList(0, maxI + 1), epsilon);
            List<P> second = reduce(points.subList(maxI, points.size()), epsilon);

            List<P> result = new ArrayList<>(first);
            // Both halves contain the split point, so the second half's first element is dropped
            // to avoid a duplicate.
            result.addAll(second.subList(1, second.size()));
            return result;
        }
        return line.asList();
    }


}
