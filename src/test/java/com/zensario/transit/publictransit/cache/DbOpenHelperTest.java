package com.zensario.transit.publictransit.cache;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbOpenHelperTest {

    @Test
    public void savedStopsKeyIsStopRouteAndDirection() {
        SQLiteDatabase db = new DbOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO SavedStops VALUES ('1','5','N','a','d',1,1,0,'h',3)");
        db.execSQL("INSERT OR REPLACE INTO SavedStops VALUES ('1','5','N','b','d',1,1,0,'h',3)");
        db.execSQL("INSERT INTO SavedStops VALUES ('1','5','S','c','d',1,1,0,'h',3)");
        Cursor c = db.rawQuery("SELECT name FROM SavedStops ORDER BY direction", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("b", c.getString(0));
        c.close();
    }
}
