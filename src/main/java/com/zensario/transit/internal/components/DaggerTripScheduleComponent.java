/*
 * Assembles the object graph behind the course schedule screen and injects its presenter into
 * CourseScheduleActivity and CourseScheduleFragment. Builder gathers the modules and the
 * ApplicationComponent. build() fills in defaults and rejects missing required parts. initialize()
 * then chains providers: the application-level executor, post-execution thread and repositories
 * feed the route, trip, reverse-trip and settings use cases, and those feed the presenter
 * provider. Both inject methods read that one cached provider, so an activity and a fragment
 * injected through the same component instance receive the same CoursePresenter, while separate
 * component instances keep separate caches.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.FetchAppSettings;
import com.zensario.transit.domain.interactor.FetchAppSettings_Factory;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.SettingsModule_ProvideFetchAppSettingsUseCaseFactory;
import com.zensario.transit.internal.modules.TripScheduleModule;
import com.zensario.transit.internal.modules.TripScheduleModule_ProvideCoursePresenterFactory;
import com.zensario.transit.internal.modules.TripScheduleModule_ProvideGetRouteUseCaseFactory;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.tripschedule.CoursePresenter;
import com.zensario.transit.tripschedule.data.TripModule;
import com.zensario.transit.tripschedule.data.TripModule_ProvideGetTripUseCaseFactory;
import com.zensario.transit.tripschedule.data.TripModule_ProvideReverseTripIdUseCaseFactory;
import com.zensario.transit.tripschedule.ui.CourseScheduleActivity;
import com.zensario.transit.tripschedule.ui.CourseScheduleActivity_MembersInjector;
import com.zensario.transit.tripschedule.ui.CourseScheduleFragment;
import com.zensario.transit.tripschedule.ui.CourseScheduleFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTripScheduleComponent implements TripScheduleComponent {
  /**
   * Adapter over ApplicationComponent.tripScheduleRepo(), shared by all three schedule use-case
   * factories in initialize().
   */
  private Provider<TripScheduleRepository> tripScheduleRepoProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  private Provider<ThreadExecutor> threadExecutorProvider;

  /**
   * The three schedule use-case providers are wrapped in DoubleCheck, so each module method runs
   * at most once per component instance and later get() calls return the cached object.
   */
  private Provider<UseCaseRequest<RouteRequest>> provideGetRouteUseCaseProvider;

  private Provider<UseCaseRequest<TripRequest>> provideGetTripUseCaseProvider;

  private Provider<UseCaseRequest<ReverseTripRequest>> provideReverseTripIdUseCaseProvider;

  private Provider<CoursePresenter> provideCoursePresenterProvider;

  private Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Unscoped: each get() builds a fresh FetchAppSettings, and caching happens one level up in
   * provideFetchAppSettingsUseCaseProvider.
   */
  private Provider<FetchAppSettings> fetchAppSettingsProvider;

  private Provider<UseCase> provideFetchAppSettingsUseCaseProvider;

  /**
   * Private so that instances come only from Builder.build(), which has already checked the
   * required parts before initialize() reads the builder's fields.
   */
  private DaggerTripScheduleComponent(
      Builder builder) {
    initialize(builder);
  }

  /**
   * Callers chain the setters on the returned empty Builder and then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory captures the current field values, so the order of assignment matters. The three
   * application adapters must be set before the use-case factories, and all four use-case
   * providers before the presenter factory, otherwise null would be passed in as a dependency.
   */
  private void initialize(final Builder builder) {
    this.threadExecutorProvider =
        new com_zensario_transit_internal_components_ApplicationComponent_threadExecutor(
            builder.applicationComponent);
    this.postExecutionThreadProvider =
        new com_zensario_transit_internal_components_ApplicationComponent_postExecutionThread(
            builder.applicationComponent);
    this.tripScheduleRepoProvider =
        new com_zensario_transit_internal_components_ApplicationComponent_tripScheduleRepo(
            builder.applicationComponent);
    this.provideGetRouteUseCaseProvider =
        DoubleCheck.provider(
            TripScheduleModule_ProvideGetRouteUseCaseFactory.create(
                builder.tripScheduleModule,
                threadExecutorProvider,
                postExecutionThreadProvider,
                tripScheduleRepoProvider));
    this.provideGetTripUseCaseProvider =
        DoubleCheck.provider(
            TripModule_ProvideGetTripUseCaseFactory.create(
                builder.tripModule,
                threadExecutorProvider,
                postExecutionThreadProvider,
                tripScheduleRepoProvider));
    this.provideReverseTripIdUseCaseProvider =
        DoubleCheck.provider(
            TripModule_ProvideReverseTripIdUseCaseFactory.create(
                builder.tripModule,
                threadExecutorProvider,
                postExecutionThreadProvider,
                tripScheduleRepoProvider));
    this.appSettingsRepositoryProvider =
        new com_zensario_transit_internal_components_ApplicationComponent_appSettingsRepository(
            builder.applicationComponent);
    // Built through its own class factory from three providers rather than through a module
    // method, and not wrapped in DoubleCheck.
    this.fetchAppSettingsProvider =
        FetchAppSettings_Factory.create(
            appSettingsRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    this.provideFetchAppSettingsUseCaseProvider =
        DoubleCheck.provider(
            SettingsModule_ProvideFetchAppSettingsUseCaseFactory.create(
                builder.settingsModule, fetchAppSettingsProvider));
    // Assigned last because its factory takes all four use-case providers set above.
    this.provideCoursePresenterProvider =
        DoubleCheck.provider(
            TripScheduleModule_ProvideCoursePresenterFactory.create(
                builder.tripScheduleModule,
                provideGetRouteUseCaseProvider,
                provideGetTripUseCaseProvider,
                provideReverseTripIdUseCaseProvider,
                provideFetchAppSettingsUseCaseProvider));
  }

  /**
   * Both overloads delegate to private helpers that set the presenter field; which one runs
   * depends on the argument's static type.
   */
  @Override
  public void inject(CourseScheduleFragment fragment) {
    injectCourseScheduleFragment(fragment);
  }

  @Override
  public void inject(CourseScheduleActivity activity) {
    injectCourseScheduleActivity(activity);
  }

  /**
   * The first provideCoursePresenterProvider.get() on this component creates the presenter through
   * the provider chain, and later calls, including activity injection, reuse that instance.
   * Returns the argument, though both callers ignore it.
   */
  private CourseScheduleFragment injectCourseScheduleFragment(CourseScheduleFragment instance) {
    CourseScheduleFragment_MembersInjector.injectPresenter(
        instance, provideCoursePresenterProvider.get());
    return instance;
  }

  private CourseScheduleActivity injectCourseScheduleActivity(CourseScheduleActivity instance) {
    CourseScheduleActivity_MembersInjector.injectPresenter(
        instance, provideCoursePresenterProvider.get());
    return instance;
  }

  /**
   * Setters may be called in any order, and each throws NullPointerException on a null argument
   * via Preconditions.checkNotNull.
   */
  public static final class Builder {
    private TripModule tripModule;

    private TripScheduleModule tripScheduleModule;

    private SettingsModule settingsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * TripModule and SettingsModule fall back to no-argument instances. TripScheduleModule and
     * ApplicationComponent have no default, so leaving either unset throws IllegalStateException
     * naming the type. Every call constructs a new component, so building twice yields two
     * independent presenter caches.
     */
    public TripScheduleComponent build() {
      if (tripModule == null) {
        this.tripModule = new TripModule();
      }
      if (tripScheduleModule == null) {
        throw new IllegalStateException(TripScheduleModule.class.getCanonicalName() + " must be set");
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTripScheduleComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Replaces the default TripModule that build() would otherwise create.
     */
    public Builder tripModule(TripModule tripModule) {
      this.tripModule = Preconditions.checkNotNull(tripModule);
      return this;
    }

    public Builder tripScheduleModule(TripScheduleModule tripScheduleModule) {
      this.tripScheduleModule = Preconditions.checkNotNull(tripScheduleModule);
      return this;
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    /**
     * Source of the executor, post-execution thread and both repositories, held by the four
     * adapter classes below.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Adapts an ApplicationComponent accessor to a Provider. get() calls the accessor on every
   * request without caching, and a null result throws NullPointerException with the given message
   * instead of reaching a use case.
   */
  private static class com_zensario_transit_internal_components_ApplicationComponent_appSettingsRepository
      implements Provider<AppSettingsRepository> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_appSettingsRepository(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppSettingsRepository get() {
      return Preconditions.checkNotNull(
          applicationComponent.appSettingsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same delegation as the settings repository adapter, for the post-execution thread; the
   * remaining adapters differ only in the accessor called and the type returned.
   */
  private static class com_zensario_transit_internal_components_ApplicationComponent_postExecutionThread
      implements Provider<PostExecutionThread> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_postExecutionThread(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PostExecutionThread get() {
      return Preconditions.checkNotNull(
          applicationComponent.postExecutionThread(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_zensario_transit_internal_components_ApplicationComponent_threadExecutor
      implements Provider<ThreadExecutor> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_threadExecutor(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ThreadExecutor get() {
      return Preconditions.checkNotNull(
          applicationComponent.threadExecutor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_zensario_transit_internal_components_ApplicationComponent_tripScheduleRepo
      implements Provider<TripScheduleRepository> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_tripScheduleRepo(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public TripScheduleRepository get() {
      return Preconditions.checkNotNull(
          applicationComponent.tripScheduleRepo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
