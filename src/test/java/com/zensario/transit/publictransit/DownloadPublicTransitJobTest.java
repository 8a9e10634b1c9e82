/*
 * Exercises DownloadPublicTransitJob end to end. A search repository read on a missing or expired
 * signature queues one request tagged JOB_TAG, carrying the md5 in its extras. runPending then
 * executes that request through android-job's JobProxy.Common. The results checked are SUCCESS,
 * with the data stored and the signature fresh again; FAILURE when no md5 was passed; and
 * RESCHEDULE when the server cannot be reached. The application is re-created for each test, so
 * its job creator is registered anew.
 */
package com.zensario.transit.publictransit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.zensario.transit.AppRun;
import com.zensario.transit.TransitTracker;
import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.publictransit.cache.PublicTransitCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * The download job the search data store schedules, run by android-job as its platform
 * service runs it, through the job creator TransitTracker registers.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadPublicTransitJobTest {

    private TransitTracker app;
    private PublicTransitCache cache;
    private SearchRepository search;

    @Before
    public void startApp() throws Exception {
        AppRun.server();
        // JobManager keeps one instance per process; Robolectric makes a new application for each
        // test, so let this one's onCreate register its creator on a fresh manager.
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        app = (TransitTracker) RuntimeEnvironment.getApplication();
        app.onCreate();
        cache = app.getApplicationComponent().publicTransitCache();
        search = app.getApplicationComponent().searchRepo();
    }

    /** Runs the one pending download as PlatformJobService would; answers its result. */
    private Job.Result runPending(String md5) {
        // Exactly one request may be pending for the tag, even after several schedule calls.
        Set<JobRequest> pending = JobManager.instance().getAllJobRequestsForTag(DownloadPublicTransitJob.JOB_TAG);
        assertEquals(1, pending.size());
        JobRequest request = pending.iterator().next();
        // The md5 travels in the request extras under this key; null here means the job was
        // scheduled without one.
        assertEquals(md5, request.getExtras().getString("dl_publicTransitData_md5_key", null));
        // executeJobRequest runs the looked-up request and hands back the job's Result once it has
        // run, so callers can assert on it directly.
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("DownloadPublicTransitJobTest"), request.getJobId());
        return common.executeJobRequest(common.getPendingRequest(true, true), null);
    }

    @Test
    public void readOnAnExpiredSignatureSchedulesTheJobThatStoresTheServerDataUnderIt() {
        // A known signature plus an Identity row aged two days makes the cache expired while it
        // still holds 'abc'.
        cache.setLastCacheMD5Sig("abc");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("metrotransit.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, two days before now, written to row _id 1; the
        // assertTrue below shows this is the age isMD5Expired reads.
        db.execSQL("UPDATE Identity SET LastUpdatedAt = ? WHERE _id = ?",
                new Object[] {System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000, "1"});
        db.close();
        assertTrue(cache.isMD5Expired());

        // The read answers at once from the still-empty tables (zero lots), and because the
        // signature is expired it queues the download with 'abc'.
        assertEquals(0, search.getParkRides().toBlocking().single().size());
        assertEquals(Job.Result.SUCCESS, runPending("abc"));
        // The job stored the data under the md5 it was given and renewed the update time, so the
        // signature is no longer expired.
        assertEquals("abc", cache.getCacheMD5Sig());
        assertFalse(cache.isMD5Expired());
        // A read on the fresh cache schedules nothing more.
        assertEquals(3, search.getParkRides().toBlocking().single().size());
        assertTrue(JobManager.instance().getAllJobRequestsForTag(DownloadPublicTransitJob.JOB_TAG).isEmpty());
    }

    @Test
    public void withoutSignatureItFailsAndWithoutAnswerItAsksToRunAgain() throws Exception {
        // The shipped database has no signature, so the read schedules the job with none.
        search.getParkRides().toBlocking().single();
        // With no md5 in the extras the job ends as FAILURE, which asks android-job not to run it
        // again.
        assertEquals(Job.Result.FAILURE, runPending(null));

        // A newer schedule replaces the queued one; with the server unreachable nothing is stored.
        DownloadPublicTransitJob.schedule("old");
        DownloadPublicTransitJob.schedule("def");
        // Set after scheduling, so only the job's download sees the unreachable port;
        // AppRun.server() in finally restores a working server for what follows.
        System.setProperty("transit.server", "http://127.0.0.1:1");
        try {
            assertEquals(Job.Result.RESCHEDULE, runPending("def"));
        } finally {
            AppRun.server();
        }
        assertFalse(cache.isMD5Cached());
    }
}
