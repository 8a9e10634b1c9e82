/*
 * Wires the trip-planner screens to one shared TripPlannerPresenter, built from five use cases
 * that draw threads, the network API and repositories from a parent ApplicationComponent. A
 * Builder gathers the modules and the required parent component, then hands them to the
 * constructor, which links a chain of Provider objects without creating any of the objects they
 * supply. Parent-backed providers ask the parent again on every get(), while the use-case and
 * presenter providers are wrapped in DoubleCheck so each is made once per component. The first
 * inject call pulls the presenter and so builds the whole chain; later calls reuse it.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.DirectionSearchRepository;
import com.zensario.transit.domain.GDirectionRepository;
import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.FetchAppSettings;
import com.zensario.transit.domain.interactor.FetchAppSettings_Factory;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.DirectionsModule;
import com.zensario.transit.internal.modules.DirectionsModule_ProvideDirectionSearchUseCaseFactory;
import com.zensario.transit.internal.modules.DirectionsModule_ProvideGetDirectionsUseCaseFactory;
import com.zensario.transit.internal.modules.SavedDirectionsModule;
import com.zensario.transit.internal.modules.SavedDirectionsModule_ProvideSavedDirectionsUseCaseFactory;
import com.zensario.transit.internal.modules.SearchModule;
import com.zensario.transit.internal.modules.SearchModule_ProvideRouteSearchByShortNameFactory;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.SettingsModule_ProvideFetchAppSettingsUseCaseFactory;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.model.DirectionSearchRequest;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.tripplanner.ui.TripPlannerActivity;
import com.zensario.transit.tripplanner.ui.TripPlannerActivity_MembersInjector;
import com.zensario.transit.tripplanner.ui.TripPlannerPresenter;
import com.zensario.transit.tripplanner.ui.TripPlannerPresenter_Factory;
import com.zensario.transit.tripplanner.ui.directions.DirectionsFragment;
import com.zensario.transit.tripplanner.ui.directions.DirectionsFragment_MembersInjector;
import com.zensario.transit.tripplanner.ui.planner.TripPlannerFragment;
import com.zensario.transit.tripplanner.ui.planner.TripPlannerFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTripPlannerComponent implements TripPlannerComponent {
  /**
   * Providers in this group that read from the parent component hold no cache of their own, so
   * whether repeated get() calls return the same object depends on the parent.
   */
  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  private Provider<BaseApi> provideBaseApiProvider;

  private Provider<DirectionSearchDataStore> directionSearchDataStoreProvider;

  /**
   * Use-case providers like this one are wrapped in DoubleCheck, so one instance is shared by
   * everything this component injects.
   */
  private Provider<UseCaseRequest<TripPlanRequest>> provideGetDirectionsUseCaseProvider;

  private Provider<DirectionSearchRepository> directionSearchRepoProvider;

  private Provider<UseCaseRequest<DirectionSearchRequest>> provideDirectionSearchUseCaseProvider;

  private Provider<GDirectionRepository> gDirectionRepoProvider;

  private Provider<UseCaseRequest<SaveDirectionRequest>> provideSavedDirectionsUseCaseProvider;

  private Provider<SearchRepository> searchRepoProvider;

  private Provider<UseCaseRequest<String>> provideRouteSearchByShortNameProvider;

  private Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private Provider<FetchAppSettings> fetchAppSettingsProvider;

  private Provider<UseCase> provideFetchAppSettingsUseCaseProvider;

  /**
   * The activity and both fragments receive the object from this single cached provider, so they
   * all talk to the same presenter.
   */
  private Provider<TripPlannerPresenter> tripPlannerPresenterProvider;

  /**
   * Only links providers through initialize; no presenter, use case or repository is created until
   * something calls get().
   */
  private DaggerTripPlannerComponent(
      DirectionsModule directionsModuleParam,
      SavedDirectionsModule savedDirectionsModuleParam,
      SearchModule searchModuleParam,
      SettingsModule settingsModuleParam,
      ApplicationComponent applicationComponentParam) {
    initialize(
        directionsModuleParam,
        savedDirectionsModuleParam,
        searchModuleParam,
        settingsModuleParam,
        applicationComponentParam);
  }

  /**
   * Module setters are optional, but build() fails unless applicationComponent(...) was called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each factory's create() receives the current value of the provider
   * fields it depends on, so a field still unset at that point would be passed as null.
   * Parent-backed providers therefore come first, then the use cases that use them, and the
   * presenter last.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final DirectionsModule directionsModuleParam,
      final SavedDirectionsModule savedDirectionsModuleParam,
      final SearchModule searchModuleParam,
      final SettingsModule settingsModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Each bridging provider like this one calls the parent method on every get() and turns a null
    // result into a NullPointerException with the given message, raised when the value is first
    // pulled rather than during build().
    this.threadExecutorProvider =
        new Provider<ThreadExecutor>() {
          private final ApplicationComponent applicationComponent = applicationComponentParam;

          @Override
          public ThreadExecutor get() {
            return Preconditions.checkNotNull(
                applicationComponent.threadExecutor(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.postExecutionThreadProvider =
        new Provider<PostExecutionThread>() {
          private final ApplicationComponent applicationComponent = applicationComponentParam;

          @Override
          public PostExecutionThread get() {
            return Preconditions.checkNotNull(
                applicationComponent.postExecutionThread(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.provideBaseApiProvider =
        new Provider<BaseApi>() {
          private final ApplicationComponent applicationComponent = applicationComponentParam;

          @Override
          public BaseApi get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideBaseApi(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Feeds only the get-directions use case below, together with the thread providers and the
    // API.
    this.directionSearchDataStoreProvider =
        new Provider<DirectionSearchDataStore>() {
          private final ApplicationComponent applicationComponent = applicationComponentParam;

          @Override
          public DirectionSearchDataStore get() {
            return Preconditions.checkNotNull(
                applicationComponent.directionSearchDataStore(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck caches the first result: if the activity and two fragments are injected, the
    // module factory runs once and all three share that instance.
    this.provideGetDirectionsUseCaseProvider =
        DoubleCheck.provider(
            DirectionsModule_ProvideGetDirectionsUseCaseFactory.create(
                directionsModuleParam,
                threadExecutorProvider,
                postExecutionThreadProvider,
                provideBaseApiProvider,
                directionSearchDataStoreProvider));

    // Used only by the direction-search use case built next.
    this.directionSearchRepoProvider =
        new Provider<DirectionSearchRepository>() {
          private final ApplicationComponent applicationComponent = applicationComponentParam;

          @Override
          public DirectionSearchRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.directionSearchRepo(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Shares the same executor and post-execution providers as the other use cases, so all of them
    // draw their threading from the parent component.
    this.provideDirectionSearchUseCaseProvider =
        DoubleCheck.provider(
            DirectionsModule_ProvideDirectionSearchUseCaseFactory.create(
                directionsModuleParam,
                threadExecutorProvider,
                postExecutionThreadProvider,
                directionSearchRepoProvider));

    // Used only by the saved-directions use case built next.
    this.gDirectionRepoProvider =
        new Provider<GDirectionRepository>() {
          private final ApplicationComponent applicationComponent = applicationComponentParam;

          @Override
          public GDirectionRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.gDirectionRepo(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.provideSavedDirectionsUseCaseProvider =
        DoubleCheck.provider(
            SavedDirectionsModule_ProvideSavedDirectionsUseCaseFactory.create(
                savedDirectionsModuleParam,
                threadExecutorProvider,
                postExecutionThreadProvider,
                gDirectionRepoProvider));

    // Used only by the route-search use case built next.
    this.searchRepoProvider =
        new Provider<SearchRepository>() {
          private final ApplicationComponent applicationComponent = applicationComponentParam;

          @Override
          public SearchRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.searchRepo(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Supplies the UseCaseRequest<String> the presenter receives; its input type is a plain String
    // rather than a request model.
    this.provideRouteSearchByShortNameProvider =
        DoubleCheck.provider(
            SearchModule_ProvideRouteSearchByShortNameFactory.create(
                searchModuleParam, threadExecutorProvider, postExecutionThreadProvider, searchRepoProvider));

    // Used only by the FetchAppSettings factory below.
    this.appSettingsRepositoryProvider =
        new Provider<AppSettingsRepository>() {
          private final ApplicationComponent applicationComponent = applicationComponentParam;

          @Override
          public AppSettingsRepository get() {
            return Preconditions.checkNotNull(
                applicationComponent.appSettingsRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Left uncached here; it is read only through the DoubleCheck-wrapped settings provider that
    // follows.
    this.fetchAppSettingsProvider =
        FetchAppSettings_Factory.create(
            appSettingsRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);

    // The settings module turns the concrete FetchAppSettings into the general UseCase type the
    // presenter asks for, and DoubleCheck keeps that result for the component's lifetime.
    this.provideFetchAppSettingsUseCaseProvider =
        DoubleCheck.provider(
            SettingsModule_ProvideFetchAppSettingsUseCaseFactory.create(
                settingsModuleParam, fetchAppSettingsProvider));

    // Must come last because it takes all five use-case providers assigned above. The first get()
    // builds the presenter along with any use cases not yet made.
    this.tripPlannerPresenterProvider =
        DoubleCheck.provider(
            TripPlannerPresenter_Factory.create(
                provideGetDirectionsUseCaseProvider,
                provideDirectionSearchUseCaseProvider,
                provideSavedDirectionsUseCaseProvider,
                provideRouteSearchByShortNameProvider,
                provideFetchAppSettingsUseCaseProvider));
  }

  /**
   * Each inject overload sets only the presenter, so the activity and both fragments end up
   * holding the same cached presenter.
   */
  @Override
  public void inject(TripPlannerActivity activity) {
    injectTripPlannerActivity(activity);
  }

  @Override
  public void inject(TripPlannerFragment fragment) {
    injectTripPlannerFragment(fragment);
  }

  @Override
  public void inject(DirectionsFragment fragment) {
    injectDirectionsFragment(fragment);
  }

  /**
   * The first injection through any of these three methods triggers construction of the presenter
   * and its use cases; later injections reuse them.
   */
  private TripPlannerActivity injectTripPlannerActivity(TripPlannerActivity instance) {
    TripPlannerActivity_MembersInjector.injectPresenter(instance, tripPlannerPresenterProvider.get());
    return instance;
  }

  /**
   * Receives the same presenter as the activity, not a new one.
   */
  private TripPlannerFragment injectTripPlannerFragment(TripPlannerFragment instance) {
    TripPlannerFragment_MembersInjector.injectPresenter(instance, tripPlannerPresenterProvider.get());
    return instance;
  }

  /**
   * Receives the same presenter as the activity and the planner fragment.
   */
  private DirectionsFragment injectDirectionsFragment(DirectionsFragment instance) {
    DirectionsFragment_MembersInjector.injectPresenter(instance, tripPlannerPresenterProvider.get());
    return instance;
  }

  /**
   * Collects the modules and the parent component; a module left unset gets a default instance in
   * build(), but the parent component has no default.
   */
  public static final class Builder {
    private DirectionsModule directionsModule;

    private SavedDirectionsModule savedDirectionsModule;

    private SearchModule searchModule;

    private SettingsModule settingsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Still rejects null with a NullPointerException, even though the value is then dropped.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * A null argument throws at once; calling a setter again replaces the earlier value.
     */
    public Builder directionsModule(DirectionsModule directionsModule) {
      this.directionsModule = Preconditions.checkNotNull(directionsModule);
      return this;
    }

    public Builder savedDirectionsModule(SavedDirectionsModule savedDirectionsModule) {
      this.savedDirectionsModule = Preconditions.checkNotNull(savedDirectionsModule);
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
     * Each module left unset is replaced with a new instance from its no-argument constructor. For
     * example, setting only applicationComponent produces a component with four default modules.
     */
    public TripPlannerComponent build() {
      if (directionsModule == null) {
        this.directionsModule = new DirectionsModule();
      }
      if (savedDirectionsModule == null) {
        this.savedDirectionsModule = new SavedDirectionsModule();
      }
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      // Throws IllegalStateException naming ApplicationComponent when it was never set, because
      // every repository and thread provider reads from it.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerTripPlannerComponent(
          directionsModule,
          savedDirectionsModule,
          searchModule,
          settingsModule,
          applicationComponent);
    }
  }
}
