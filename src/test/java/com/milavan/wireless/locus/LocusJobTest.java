/*
 * Drives Locus's location tracking through Robolectric's location shadow, the LocationManager
 * store and a server topic from SyncTestSupport. Simulated GPS fixes are delivered on the main
 * looper and stored as records; the newest good fix becomes the latest location. startTrack
 * empties the store and the stored fix later appears on the topic. makeALocationRecord stores a
 * record tagged with business params. A failed fix is stored but never taken as the latest.
 * tryDeleteLocationIfTooMuch trims the table to its newest rows in the background. The @Before
 * clears the store's static instance so each test starts without the previous one.
 */
package com.milavan.wireless.locus;

import static com.milavan.wireless.cdss.SyncTestSupport.serverTopic;
import static com.milavan.wireless.cdss.SyncTestSupport.start;
import static com.milavan.wireless.cdss.SyncTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.TrackParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Location tracking from Locus' public calls: fixes, records, upload, config, row limit.
 */
@RunWith(RobolectricTestRunner.class)
public class LocusJobTest {

    /** Each test's own application opens the track database. */
    @Before
    public void freshStore() throws Exception {
        // The store instance lives in a private static field that outlives a single test, so it is
        // read by reflection, closed if present, and set to null.
        Field f = LocationManager.class.getDeclaredField("mStorage");
        f.setAccessible(true);
        if (f.get(null) != null) {
            ((LocationManager) f.get(null)).close();
        }
        f.set(null, null);
    }

    /**
     * Sets time, accuracy and elapsed-realtime as well as the position, which are the fields
     * Android's Location.isComplete requires, so the fix looks like a full provider fix.
     */
    private static Location fix(double lat, double lon, long time) {
        Location l = new Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        l.setAccuracy(5);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void fixesAreStoredUploadedWhileTrackingAndTheLatestKept() throws Exception {
        Application app = start("u10");
        // a courier who allows what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowLocationManager platform = shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        platform.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        LocationManager store = LocationManager.getInstance(app);
        assertNull(store.getLatestLocation());

        Locus.init(app, "courier_trail");
        // The fix is delivered through the main looper, so nothing is stored until the idle call
        // below runs it.
        platform.simulateLocation(fix(31.2, 121.5, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2, store.getLatestLocation().getLatitude(), 0);
        assertEquals(1, store.loadAll().size());

        // Counts the rows the topic already holds, so the wait below looks only for the one row
        // this track adds, at index uploaded.
        final int uploaded = ((List<?>) serverTopic("courier_trail").get("rows")).size();
        Locus.startTrack(app);
        // The store is already empty right after startTrack, while the upload itself arrives
        // later, which is why the next line polls.
        assertEquals(0, store.loadAll().size());
        waitFor("track uploaded", () -> ((List<?>) serverTopic("courier_trail").get("rows")).size() == uploaded + 1);
        Map<?, ?> row = (Map<?, ?>) ((List<?>) serverTopic("courier_trail").get("rows")).get(uploaded);
        assertEquals(121.5, ((Number) ((Map<?, ?>) row.get("data")).get("lon")).doubleValue(), 0);

        Locus.endTrack(app);
        TrackParams params = new TrackParams();
        params.bizType = "sign";
        params.bizId = "A100";
        Locus.makeALocationRecord(params);
        // Moves the main looper's clock forward 11 seconds and runs every message posted for that
        // span before the second fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        platform.simulateLocation(fix(31.3, 121.6, 2000));
        shadowOf(Looper.getMainLooper()).idle();
        List<LocationRecord> kept = store.loadAll();
        assertEquals(2, kept.size());
        // The tagged record holds 31.2, the fix known when makeALocationRecord ran, while the
        // later 31.3 fix becomes the latest location.
        assertEquals("A100", kept.get(0).bizId);
        assertEquals(31.2, kept.get(0).lat, 0);
        assertEquals(31.3, store.getLatestLocation().getLatitude(), 0);

        waitFor("tracker config", () -> ConfigCenter.getInterval() == 5000);
    }

    @Test
    public void aFailedFixIsStoredButNotTakenAsTheLatest() throws Exception {
        Application app = start("u11");
        Locus.init(app, "courier_trail");
        shadowOf(Looper.getMainLooper()).idle();
        // no location permission: the client reports an error location
        Locus.makeALocationRecord(new TrackParams());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LocationManager.getInstance(app).getLatestLocation());
        List<LocationRecord> stored = LocationManager.getInstance(app).loadAll();
        assertFalse(stored.isEmpty());
        for (LocationRecord r : stored) {
            assertFalse(LocationManager.isLocationOK(r));
        }
    }

    @Test
    public void theTrackKeepsTheNewestRowsPastItsLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager store = LocationManager.getInstance(app);
        // Loading once makes the store create the track database and its table before it is opened
        // directly below.
        store.loadAll();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("track").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Turning off synchronous writes speeds up the bulk insert; it does not change which rows
        // exist.
        db.execSQL("PRAGMA synchronous=OFF");
        // Inserts 100001 rows whose time runs from 1 to 100001.
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 100001)"
                + " INSERT INTO LocationRecord (time, lat, lon) SELECT i, 30, 120 FROM n");

        store.tryDeleteLocationIfTooMuch();
        long[] left = new long[2];
        // The trim finishes in the background, so the test polls every 20 ms for up to 500 rounds
        // (about 10 s) until the count reaches 50000.
        for (int i = 0; i < 500 && left[0] != 50000; i++) {
            Thread.sleep(20);
            Cursor c = db.rawQuery("SELECT COUNT(*), MIN(time) FROM LocationRecord", null);
            c.moveToFirst();
            left[0] = c.getLong(0);
            left[1] = c.getLong(1);
            c.close();
        }
        db.close();
        assertEquals(50000, left[0]);
        // Keeping the newest 50000 of 100001 rows drops times 1 to 50001 (50001 rows), leaving
        // times 50002 to 100001.
        assertEquals(50002, left[1]);
    }
}
