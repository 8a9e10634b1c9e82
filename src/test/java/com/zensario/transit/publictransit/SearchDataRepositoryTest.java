/*
 * Reads SearchRepository.getMD5Cache three times on the same application. With nothing cached it
 * yields the server's md5. After caching 'abc' it yields 'abc'. After the Identity row is aged by
 * two days it yields the server's md5 again. The final inequality shows that the last answer came
 * from the server and not from the cache.
 */
package com.zensario.transit.publictransit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import com.zensario.transit.AppRun;
import com.zensario.transit.TransitTracker;
import com.zensario.transit.domain.SearchRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which md5 the search data is checked against: the server's while none is cached or the cached
 * one has expired, the cached one while it is fresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDataRepositoryTest {

    @Test
    public void md5IsTheServersUnlessTheCachedOneIsFresh() throws Exception {
        AppRun.server();
        TransitTracker app = (TransitTracker) RuntimeEnvironment.getApplication();
        SearchRepository search = app.getApplicationComponent().searchRepo();
        String server = search.getMD5Cache().toBlocking().single();
        assertNotNull(server);

        search.getPublicCache().setLastCacheMD5Sig("abc");
        assertEquals("abc", search.getMD5Cache().toBlocking().single());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("metrotransit.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // LastUpdatedAt moved 172,800,000 ms (two days) back on row _id 1 expires the cached
        // signature without changing its value.
        db.execSQL("UPDATE Identity SET LastUpdatedAt = ? WHERE _id = ?",
                new Object[] {System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000, "1"});
        db.close();
        assertEquals(server, search.getMD5Cache().toBlocking().single());
        assertNotEquals("abc", server);
    }
}
