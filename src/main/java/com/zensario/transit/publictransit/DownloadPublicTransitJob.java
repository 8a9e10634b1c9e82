/*
 * Background job that downloads the search data and stores it in the cache under an MD5 key.
 * schedule cancels any pending job with the same tag and queues a new one that carries the key in
 * its extras. onRunJob reads the key back, fetches raw JSON, maps it to search entities and writes
 * them to the cache.
 */
package com.zensario.transit.publictransit;

import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.entity.mapper.SearchEntityJsonMapper;
import com.zensario.transit.publictransit.cache.PublicTransitCache;

public class DownloadPublicTransitJob extends Job {
    public static final String JOB_TAG
            = "TransitTracker_dl_publicTransitData";
    private static final String MD5_KEY
            = "dl_publicTransitData_md5_key";
    private final String TAG = "PublicTransit";
    private final PublicTransitCache cache;
    private final SearchEntityJsonMapper mapper;

    public DownloadPublicTransitJob(PublicTransitCache cache, SearchEntityJsonMapper mapper) {
        this.cache = cache;
        this.mapper = mapper;
    }

    @Override
    protected Result onRunJob(Params params) {
        Result result;
        // Without a key the cached data can't be tagged, so the job reports FAILURE and is not
        // rescheduled.
        String md5Key = (String) params.getExtras().get(MD5_KEY);
        if (md5Key != null) {
            try {
                String rawJson = TransitTypeRepo.getSearchResponse();

                if (rawJson != null) {
                    cache.putAllSearch(mapper.transformSearchEntity(rawJson), md5Key);

                    result = Result.SUCCESS;
                } else {
                    // A null response and any thrown exception both return RESCHEDULE, so the
                    // backoff settings below govern the retry.
                    Log.w(TAG, "No Response. Response received was null.");

                    result = Result.RESCHEDULE;
                }
            } catch (Exception e) {
                Log.d(TAG, "JobException", e);
                result = Result.RESCHEDULE;
            }
        } else {
            result = Result.FAILURE;
        }

        return result;
    }

    public static void schedule(String md5) {
        // Cancelling first leaves at most one pending download for this tag, the one carrying the
        // newest md5.
        JobManager.instance().cancelAllForTag(JOB_TAG);

        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(MD5_KEY, md5);

        // Runs between 2.5 and 30 seconds after scheduling, only on a connected network with
        // requirements enforced, and retries with a linear 500 ms backoff.
        new JobRequest.Builder(JOB_TAG)
                .setExtras(extras)
                .setExecutionWindow(2500L, 30000L)
                .setBackoffCriteria(500L, JobRequest.BackoffPolicy.LINEAR)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(false)
                .setRequirementsEnforced(true)
                .build()
                .schedule();
    }
}
