package com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.dummy;

/**
 * Item type of the lap list's interaction listener (list fragment template).
 */
public class DummyContent {

    /**
     * One list item: its id and the text it shows.
     */
    public static class DummyItem {
        public final String id;
        public final String content;

        public DummyItem(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }
}
