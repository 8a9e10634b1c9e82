/*
 * Builds and holds the object graph for ParkRideActivity and ParkRideFragment. Builder collects
 * four modules and an ApplicationComponent, the private constructor passes them to initialize, and
 * initialize wires a chain of providers that ends in one cached ParkRidePresenter. Shared services
 * (thread executor, post-execution thread, search, settings and transit repos) are pulled from the
 * ApplicationComponent through small Provider adapters, while the use cases come from the module
 * factories. Both inject methods feed the same presenter to the activity and the fragment, so they
 * share it.
 */
package com.zensario.transit.internal.components;

import android.app.Activity;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.FetchAppSettings;
import com.zensario.transit.domain.interactor.FetchAppSettings_Factory;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.SearchMD5entity;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.ActivityModule_ActivityFactory;
import com.zensario.transit.internal.modules.ParkRideModule;
import com.zensario.transit.internal.modules.ParkRideModule_ProvideParkRidesUseCaseFactory;
import com.zensario.transit.internal.modules.SearchModule;
import com.zensario.transit.internal.modules.SearchModule_ProvideCheckMD5UseCaseFactory;
import com.zensario.transit.internal.modules.SearchModule_ProvideCompareMD5FetcherFactory;
import com.zensario.transit.internal.modules.SearchModule_ProvideSearchFileRequestFactory;
import com.zensario.transit.internal.modules.SearchModule_ProvideSearchRouteUseCaseFactory;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.SettingsModule_ProvideFetchAppSettingsUseCaseFactory;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.parkride.ParkRideActivity;
import com.zensario.transit.parkride.ParkRideActivity_MembersInjector;
import com.zensario.transit.parkride.ParkRideFragment;
import com.zensario.transit.parkride.ParkRideFragment_MembersInjector;
import com.zensario.transit.parkride.ParkRidePresenter;
import com.zensario.transit.parkride.ParkRidePresenter_Factory;
import com.zensario.transit.publictransit.datasource.SearchMD5Fetcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerParkRideComponent implements ParkRideComponent {
  /**
   * Each Provider field is assigned once, in initialize; those wrapped by DoubleCheck return one
   * object for the life of this component, the adapter ones call through to ApplicationComponent
   * on every get().
   */
  private Provider<Activity> activityProvider;

  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  private Provider<SearchRepository> searchRepoProvider;

  /**
   * Cached search route use case; it is consumed only by the MD5 fetcher provider, not by the
   * presenter directly.
   */
  private Provider<UseCaseRequest<RouteSearchRequest>> provideSearchRouteUseCaseProvider;

  private Provider<SearchMD5Fetcher> provideCompareMD5FetcherProvider;

  private Provider<UseCase> provideCheckMD5UseCaseProvider;

  private Provider<UseCaseRequest<SearchMD5entity>> provideSearchFileRequestProvider;

  private Provider<UseCase> provideParkRidesUseCaseProvider;

  /**
   * Read only by fetchAppSettingsProvider, which passes it to FetchAppSettings_Factory.
   */
  private Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Not wrapped in DoubleCheck, unlike its neighbours, so nothing here caches it; its only reader
   * is the cached provideFetchAppSettingsUseCaseProvider.
   */
  private Provider<FetchAppSettings> fetchAppSettingsProvider;

  private Provider<UseCase> provideFetchAppSettingsUseCaseProvider;

  private Provider<TransitTypeRepo> transitRepoProvider;

  /**
   * Cached presenter shared by both inject methods; the first get() builds it and every later
   * get() returns that same instance.
   */
  private Provider<ParkRidePresenter> parkRidePresenterProvider;

  /**
   * Private so instances come only from Builder.build(), which has already filled module defaults
   * and checked the two required inputs.
   */
  private DaggerParkRideComponent(
      ActivityModule activityModuleParam,
      ParkRideModule parkRideModuleParam,
      SearchModule searchModuleParam,
      SettingsModule settingsModuleParam,
      ApplicationComponent applicationComponentParam) {

    initialize(
        activityModuleParam,
        parkRideModuleParam,
        searchModuleParam,
        settingsModuleParam,
        applicationComponentParam);
  }

  /**
   * Each call returns a fresh, empty Builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final ActivityModule activityModuleParam,
      final ParkRideModule parkRideModuleParam,
      final SearchModule searchModuleParam,
      final SettingsModule settingsModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // The Activity comes from activityModuleParam and is cached, so activity() returns one object
    // on every call.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(activityModuleParam));
    // Adapters do not cache: whether repeated get() calls yield the same executor depends on the
    // ApplicationComponent's own scoping.
    this.threadExecutorProvider = new com_zensario_transit_internal_components_ApplicationComponent_threadExecutor(applicationComponentParam);
    this.postExecutionThreadProvider = new com_zensario_transit_internal_components_ApplicationComponent_postExecutionThread(applicationComponentParam);
    this.searchRepoProvider = new com_zensario_transit_internal_components_ApplicationComponent_searchRepo(applicationComponentParam);
    // Order matters: each provider is handed to a factory when that factory is created, so it must
    // be assigned before any line that passes it; here the route use case must exist before the
    // MD5 fetcher, which must exist before the check-MD5 use case.
    this.provideSearchRouteUseCaseProvider = DoubleCheck.provider(SearchModule_ProvideSearchRouteUseCaseFactory.create(searchModuleParam, searchRepoProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.provideCompareMD5FetcherProvider = DoubleCheck.provider(SearchModule_ProvideCompareMD5FetcherFactory.create(searchModuleParam, searchRepoProvider, provideSearchRouteUseCaseProvider));
    this.provideCheckMD5UseCaseProvider = DoubleCheck.provider(SearchModule_ProvideCheckMD5UseCaseFactory.create(searchModuleParam, threadExecutorProvider, postExecutionThreadProvider, provideCompareMD5FetcherProvider));
    this.provideSearchFileRequestProvider = DoubleCheck.provider(SearchModule_ProvideSearchFileRequestFactory.create(searchModuleParam, threadExecutorProvider, postExecutionThreadProvider, searchRepoProvider));
    this.provideParkRidesUseCaseProvider = DoubleCheck.provider(ParkRideModule_ProvideParkRidesUseCaseFactory.create(parkRideModuleParam, searchRepoProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.appSettingsRepositoryProvider = new com_zensario_transit_internal_components_ApplicationComponent_appSettingsRepository(applicationComponentParam);
    // Built straight from FetchAppSettings_Factory with the settings repo and the two executors,
    // not from a module method, then wrapped by SettingsModule on the next line.
    this.fetchAppSettingsProvider = FetchAppSettings_Factory.create(appSettingsRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    this.provideFetchAppSettingsUseCaseProvider = DoubleCheck.provider(SettingsModule_ProvideFetchAppSettingsUseCaseFactory.create(settingsModuleParam, fetchAppSettingsProvider));
    this.transitRepoProvider = new com_zensario_transit_internal_components_ApplicationComponent_transitRepo(applicationComponentParam);
    // Comes last because it needs five earlier providers: the check-MD5 use case, the search-file
    // request, the park-rides use case, the settings use case and the transit repo.
    this.parkRidePresenterProvider = DoubleCheck.provider(ParkRidePresenter_Factory.create(provideCheckMD5UseCaseProvider, provideSearchFileRequestProvider, provideParkRidesUseCaseProvider, provideFetchAppSettingsUseCaseProvider, transitRepoProvider));
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(ParkRideFragment parkRideFragment) {
    // Calling this after inject(ParkRideActivity) on the same component gives the fragment the
    // very presenter the activity already holds.
    injectParkRideFragment(parkRideFragment);
  }

  @Override
  public void inject(ParkRideActivity parkRideActivity) {
    injectParkRideActivity(parkRideActivity);
  }

  private ParkRideFragment injectParkRideFragment(ParkRideFragment instance) {
    // The first get() builds the presenter and the cached use cases beneath it; later calls return
    // the stored presenter, so injecting twice never makes a second one.
    ParkRideFragment_MembersInjector.injectPresenter(instance, parkRidePresenterProvider.get());
    return instance;
  }

  private ParkRideActivity injectParkRideActivity(ParkRideActivity instance) {
    ParkRideActivity_MembersInjector.injectPresenter(instance, parkRidePresenterProvider.get());
    return instance;
  }

  /**
   * Turns ApplicationComponent.threadExecutor() into a Provider the factories can take; a null
   * result throws NullPointerException with the message below instead of flowing into a use case.
   */
  private static class com_zensario_transit_internal_components_ApplicationComponent_threadExecutor implements Provider<ThreadExecutor> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_threadExecutor(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ThreadExecutor get() {
      return Preconditions.checkNotNull(applicationComponent.threadExecutor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter pattern for the post-execution thread, read anew on each get().
   */
  private static class com_zensario_transit_internal_components_ApplicationComponent_postExecutionThread implements Provider<PostExecutionThread> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_postExecutionThread(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PostExecutionThread get() {
      return Preconditions.checkNotNull(applicationComponent.postExecutionThread(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the search repository, used by four of the module factories in initialize.
   */
  private static class com_zensario_transit_internal_components_ApplicationComponent_searchRepo implements Provider<SearchRepository> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_searchRepo(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SearchRepository get() {
      return Preconditions.checkNotNull(applicationComponent.searchRepo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the settings repository, read only when the settings use case is first built.
   */
  private static class com_zensario_transit_internal_components_ApplicationComponent_appSettingsRepository implements Provider<AppSettingsRepository> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_appSettingsRepository(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppSettingsRepository get() {
      return Preconditions.checkNotNull(applicationComponent.appSettingsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the transit repo; the presenter factory is its only consumer here.
   */
  private static class com_zensario_transit_internal_components_ApplicationComponent_transitRepo implements Provider<TransitTypeRepo> {
    private final ApplicationComponent applicationComponent;

    com_zensario_transit_internal_components_ApplicationComponent_transitRepo(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public TransitTypeRepo get() {
      return Preconditions.checkNotNull(applicationComponent.transitRepo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the component's inputs; each setter rejects null at once with NullPointerException
   * and returns this for chaining, and calling a setter twice keeps the last value.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ParkRideModule parkRideModule;

    private SearchModule searchModule;

    private SettingsModule settingsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder parkRideModule(ParkRideModule parkRideModule) {
      this.parkRideModule = Preconditions.checkNotNull(parkRideModule);
      return this;
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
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
     * ActivityModule and ApplicationComponent are mandatory and raise IllegalStateException when
     * unset; ActivityModule is checked first, so with both missing the error names it. The other
     * three modules fall back to new no-argument instances, which are stored in the Builder, so a
     * second build() makes a new component that reuses those same module objects.
     */
    public ParkRideComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      if (parkRideModule == null) {
        this.parkRideModule = new ParkRideModule();
      }
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerParkRideComponent(
          activityModule,
          parkRideModule,
          searchModule,
          settingsModule,
          applicationComponent);
    }
  }
}
