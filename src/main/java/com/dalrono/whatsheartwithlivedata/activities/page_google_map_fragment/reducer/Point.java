/*
 * Two-coordinate point type that the generic reducer and deviation helper accept.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.reducer;

public interface Point {
    double getX();

    double getY();
}
