/*
 * Reads and writes through the app's ObjectBox store. The session repository is checked for
 * round-trip, active-session lookup and next-id numbering. The shared store is checked to keep
 * long values per key within a scope chosen by its second constructor argument.
 */
package com.dalrono.whatsheartwithlivedata;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.shared_global_store.LiaSharedStoreUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.objectbox.BoxStore;

import static org.junit.Assert.*;

public class StoreTest extends AppTest {

    private final ObjectBoxBaseApp app = (ObjectBoxBaseApp) RuntimeEnvironment.getApplication();
    private final BoxStore store = app.getBoxStore();

    @Test
    public void sessionIsSavedAndReadBackThroughTheRepository() {
        ObHrmSessionRepository repo = new ObHrmSessionRepository(store);
        // The id is taken from the repository before the session exists, so the last check can
        // prove it moves on once this session is saved.
        long id = repo.getNextSessionId();
        ObHrmSession session = repo.createSessionActiveSession(app, id);
        session.setSessionDescr("morning run");
        repo.saveSession(session);

        ObHrmSession read = repo.getSessionById(id);
        assertEquals("morning run", read.getSessionDescr());
        // A session created as active reads back with life stage 16002.
        assertEquals(16002, read.getSessionLifeStage());
        assertEquals(id, repo.getActiveSession().getSessionId());
        // After saving id, the next id is id + 1; for example, a fresh store returning 0 would
        // then return 1.
        assertEquals(id + 1, repo.getNextSessionId());
    }

    @Test
    public void sharedStoreKeepsLongValuesPerSessionAndKey() {
        LiaSharedStoreUtils shared = new LiaSharedStoreUtils(store, 5);
        shared.putLong("steps", 42);
        assertEquals(42, shared.getLong("steps", 0).getValue());
        // A missing key returns the given default, 7 here.
        assertEquals(7, shared.getLong("other", 7).getValue());
        // The same key under scope 6 is not found and yields its default 3, so the 42 stored under
        // scope 5 stays in scope 5.
        assertEquals(3, new LiaSharedStoreUtils(store, 6).getLong("steps", 3).getValue());
    }
}
