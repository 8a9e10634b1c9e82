/*
 * Sets up the app-wide state when the process starts: first the dependency graph, then the job
 * manager with a creator that builds the public transit download job from that graph. The
 * component and the last interstitial time live as long as the process.
 */
package com.zensario.transit;

import android.app.Application;
import android.os.SystemClock;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.zensario.transit.entity.mapper.SearchEntityJsonMapper;
import com.zensario.transit.internal.components.ApplicationComponent;
import com.zensario.transit.internal.components.DaggerApplicationComponent;
import com.zensario.transit.internal.modules.ApplicationModule;
import com.zensario.transit.publictransit.DownloadPublicTransitJob;

/**
 * The application: builds the application component, registers the background jobs and keeps the
 * time the last interstitial ad was shown.
 */
public class TransitTracker extends Application {

    private ApplicationComponent applicationComponent;
    /**
     * Uptime in ms of the last interstitial shown; 0 until one is shown.
     */
    private long shownLast = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the job creator can run, since the creator reads applicationComponent
        // for the cache.
        initializeInjector();
        // The job manager must exist before anything schedules a job (DownloadPublicTransitJob
        // .schedule asks JobManager.instance()).
        JobManager.create(this).addJobCreator(new JobCreator() {
            @Override
            public Job create(String tag) {
                if (DownloadPublicTransitJob.JOB_TAG.equals(tag)) {
                    return new DownloadPublicTransitJob(applicationComponent.publicTransitCache(),
                            new SearchEntityJsonMapper());
                }
                // Any other tag gets null, meaning this creator has no job for it.
                return null;
            }
        });
    }

    private void initializeInjector() {
        this.applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this, new Navigator()))
                .build();
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    public void updateShownLastInterstitial() {
        // Uptime stops during deep sleep and restarts from zero at boot, so the value only
        // compares with other uptime readings in this process.
        shownLast = SystemClock.uptimeMillis();
    }

    public long getShownLast() {
        return shownLast;
    }
}
