/*
 * Builds the object graph for the stop-schedule screen and injects one shared presenter into both
 * the screen's activity and its fragment. The Builder collects modules and an application
 * component; the constructor then creates every provider once, in a fixed order, and keeps them in
 * fields. Objects owned by the application component are fetched through small nested providers
 * that ask the component again on each get and reject null. The use cases, the activity and the
 * presenter are wrapped with DoubleCheck, so each is created on first use and then reused for the
 * life of this component instance.
 */
package com.zensario.transit.internal.components;

import android.app.Activity;

import com.zensario.transit.core.Stop;
import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.RTStopTimeRepository;
import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.StopScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.FetchAppSettings;
import com.zensario.transit.domain.interactor.FetchAppSettings_Factory;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.ActivityModule_ActivityFactory;
import com.zensario.transit.internal.modules.BookmarkStopsModule;
import com.zensario.transit.internal.modules.BookmarkStopsModule_ProvideToggleBookmarkStopFactory;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.SettingsModule_ProvideFetchAppSettingsUseCaseFactory;
import com.zensario.transit.internal.modules.StopsScheduleModule;
import com.zensario.transit.internal.modules.StopsScheduleModule_ProvidePolyLineUseCaseFactory;
import com.zensario.transit.internal.modules.StopsScheduleModule_ProvideRTStopTimeUseCaseFactory;
import com.zensario.transit.internal.modules.StopsScheduleModule_ProvideStopScheduleUseCaseFactory;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;
import com.zensario.transit.stopschedule.ui.StopSchedulePresenter;
import com.zensario.transit.stopschedule.ui.StopSchedulePresenter_Factory;
import com.zensario.transit.stopschedule.ui.StopsScheduleActivity;
import com.zensario.transit.stopschedule.ui.StopsScheduleActivity_MembersInjector;
import com.zensario.transit.stopschedule.ui.StopsScheduleFragment;
import com.zensario.transit.stopschedule.ui.StopsScheduleFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Each instance holds its own set of providers, so two components built separately share no
 * presenter or use cases, while everything injected through one instance does.
 */
public final class DaggerStopsScheduleComponent implements StopsScheduleComponent {
  /**
   * Cached, so activity() returns the same Activity on every call.
   */
  private Provider<Activity> activityProvider;

  /**
   * Shared by all five use-case factories wired below, so every use case gets its executor from
   * the same application component.
   */
  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  private Provider<StopScheduleRepository> stopScheduleRepoProvider;

  private Provider<UseCaseRequest<StopScheduleRequest>> provideStopScheduleUseCaseProvider;

  private Provider<SearchRepository> searchRepoProvider;

  private Provider<UseCaseRequest<BookmarkStopsRequest>> provideToggleBookmarkStopProvider;

  private Provider<RTStopTimeRepository> rtStopTimeRepositoryProvider;

  private Provider<UseCaseRequest<List<Stop>>> provideRTStopTimeUseCaseProvider;

  private Provider<PolyLineDataStore> polyLineDataStoreProvider;

  private Provider<UseCaseRequest<StopModel>> providePolyLineUseCaseProvider;

  private Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private Provider<FetchAppSettings> fetchAppSettingsProvider;

  /**
   * Typed as the plain UseCase interface, unlike the request-typed use cases above; the presenter
   * factory receives it in that form.
   */
  private Provider<UseCase> provideFetchAppSettingsUseCaseProvider;

  /**
   * Cached, so the fragment and the activity injected by this component receive the very same
   * presenter object.
   */
  private Provider<StopSchedulePresenter> stopSchedulePresenterProvider;

  /**
   * Only Builder.build reaches this constructor, and only after the required inputs have been
   * checked.
   */
  private DaggerStopsScheduleComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));
    this.threadExecutorProvider = new ThreadExecutorProvider(builder.applicationComponent);
    this.postExecutionThreadProvider = new PostExecutionThreadProvider(builder.applicationComponent);
    this.stopScheduleRepoProvider = new StopScheduleRepoProvider(builder.applicationComponent);
    // The stop-schedule use case draws on the executor, the post-execution thread and the
    // stop-schedule repository, all taken from the application component.
    this.provideStopScheduleUseCaseProvider = DoubleCheck.provider(StopsScheduleModule_ProvideStopScheduleUseCaseFactory.create(builder.stopsScheduleModule, threadExecutorProvider, postExecutionThreadProvider, stopScheduleRepoProvider));
    this.searchRepoProvider = new SearchRepoProvider(builder.applicationComponent);
    // The bookmark factory takes the search repository first and the two threading providers after
    // it, an argument order unlike the stop-schedule factories.
    this.provideToggleBookmarkStopProvider = DoubleCheck.provider(BookmarkStopsModule_ProvideToggleBookmarkStopFactory.create(builder.bookmarkStopsModule, searchRepoProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.rtStopTimeRepositoryProvider = new RTStopTimeRepositoryProvider(builder.applicationComponent);
    this.provideRTStopTimeUseCaseProvider = DoubleCheck.provider(StopsScheduleModule_ProvideRTStopTimeUseCaseFactory.create(builder.stopsScheduleModule, threadExecutorProvider, postExecutionThreadProvider, rtStopTimeRepositoryProvider));
    this.polyLineDataStoreProvider = new PolyLineDataStoreProvider(builder.applicationComponent);
    this.providePolyLineUseCaseProvider = DoubleCheck.provider(StopsScheduleModule_ProvidePolyLineUseCaseFactory.create(builder.stopsScheduleModule, threadExecutorProvider, postExecutionThreadProvider, polyLineDataStoreProvider));
    this.appSettingsRepositoryProvider = new AppSettingsRepositoryProvider(builder.applicationComponent);
    // Not wrapped in DoubleCheck, but its only reader is the cached provider on the next line, so
    // in practice it is asked for at most once.
    this.fetchAppSettingsProvider = FetchAppSettings_Factory.create(appSettingsRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    this.provideFetchAppSettingsUseCaseProvider = DoubleCheck.provider(SettingsModule_ProvideFetchAppSettingsUseCaseFactory.create(builder.settingsModule, fetchAppSettingsProvider));
    // The presenter receives five use cases, in the order stop schedule, bookmark toggle,
    // real-time stop times, polyline, app settings. All five are cached, so a rebuilt presenter
    // would still share them.
    this.stopSchedulePresenterProvider = DoubleCheck.provider(StopSchedulePresenter_Factory.create(provideStopScheduleUseCaseProvider, provideToggleBookmarkStopProvider, provideRTStopTimeUseCaseProvider, providePolyLineUseCaseProvider, provideFetchAppSettingsUseCaseProvider));
  }

  /**
   * Nothing is created until the first call; the activity module then supplies the Activity, and
   * later calls reuse it.
   */
  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(StopsScheduleFragment fragment) {
    injectStopsScheduleFragment(fragment);
  }

  @Override
  public void inject(StopsScheduleActivity activity) {
    injectStopsScheduleActivity(activity);
  }

  /**
   * The first injection creates the presenter and, through it, its use cases; later injections
   * reuse those same objects.
   */
  private StopsScheduleFragment injectStopsScheduleFragment(StopsScheduleFragment instance) {
    StopsScheduleFragment_MembersInjector.injectPresenter(instance, stopSchedulePresenterProvider.get());
    return instance;
  }

  /**
   * Receives the same cached presenter as the fragment, so both parts of the screen act on one
   * presenter's state.
   */
  private StopsScheduleActivity injectStopsScheduleActivity(StopsScheduleActivity instance) {
    StopsScheduleActivity_MembersInjector.injectPresenter(instance, stopSchedulePresenterProvider.get());
    return instance;
  }

  /**
   * Collects the inputs for one component. Each setter rejects null at once and returns the
   * builder, so the calls can be chained.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private StopsScheduleModule stopsScheduleModule;

    private BookmarkStopsModule bookmarkStopsModule;

    private SettingsModule settingsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Preconditions.checkNotNull throws a NullPointerException here, at the setter, rather than
      // letting a null slip through to build().
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder stopsScheduleModule(StopsScheduleModule stopsScheduleModule) {
      this.stopsScheduleModule = Preconditions.checkNotNull(stopsScheduleModule);
      return this;
    }

    public Builder bookmarkStopsModule(BookmarkStopsModule bookmarkStopsModule) {
      this.bookmarkStopsModule = Preconditions.checkNotNull(bookmarkStopsModule);
      return this;
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * The activity module and the application component are required, and a missing one throws
     * IllegalStateException naming its class. The other three modules default to new no-argument
     * instances. For example, builder().activityModule(m).applicationComponent(c).build() succeeds
     * with a fresh StopsScheduleModule, BookmarkStopsModule and SettingsModule.
     */
    public StopsScheduleComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (stopsScheduleModule == null) {
        this.stopsScheduleModule = new StopsScheduleModule();
      }
      if (bookmarkStopsModule == null) {
        this.bookmarkStopsModule = new BookmarkStopsModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      // Checked after the defaults are filled in, so a builder missing only this input still fails
      // here.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerStopsScheduleComponent(this);
    }
  }

  /**
   * Keeps no cache: each get calls the application component again. A null result throws a
   * NullPointerException with the given message instead of passing null on to a use case. The same
   * pattern is repeated in the providers below.
   */
  private static class ThreadExecutorProvider implements Provider<ThreadExecutor> {
    private final ApplicationComponent applicationComponent;

    ThreadExecutorProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ThreadExecutor get() {
      return Preconditions.checkNotNull(applicationComponent.threadExecutor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PostExecutionThreadProvider implements Provider<PostExecutionThread> {
    private final ApplicationComponent applicationComponent;

    PostExecutionThreadProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PostExecutionThread get() {
      return Preconditions.checkNotNull(applicationComponent.postExecutionThread(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by the stop-schedule use-case factory.
   */
  private static class StopScheduleRepoProvider implements Provider<StopScheduleRepository> {
    private final ApplicationComponent applicationComponent;

    StopScheduleRepoProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public StopScheduleRepository get() {
      return Preconditions.checkNotNull(applicationComponent.stopScheduleRepo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by the bookmark-toggle factory.
   */
  private static class SearchRepoProvider implements Provider<SearchRepository> {
    private final ApplicationComponent applicationComponent;

    SearchRepoProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SearchRepository get() {
      return Preconditions.checkNotNull(applicationComponent.searchRepo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by the real-time stop-time use-case factory.
   */
  private static class RTStopTimeRepositoryProvider implements Provider<RTStopTimeRepository> {
    private final ApplicationComponent applicationComponent;

    RTStopTimeRepositoryProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public RTStopTimeRepository get() {
      return Preconditions.checkNotNull(applicationComponent.rtStopTimeRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by the polyline use-case factory.
   */
  private static class PolyLineDataStoreProvider implements Provider<PolyLineDataStore> {
    private final ApplicationComponent applicationComponent;

    PolyLineDataStoreProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PolyLineDataStore get() {
      return Preconditions.checkNotNull(applicationComponent.polyLineDataStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by FetchAppSettings_Factory, which in turn is reached only through the cached
   * settings use case.
   */
  private static class AppSettingsRepositoryProvider implements Provider<AppSettingsRepository> {
    private final ApplicationComponent applicationComponent;

    AppSettingsRepositoryProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppSettingsRepository get() {
      return Preconditions.checkNotNull(applicationComponent.appSettingsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
