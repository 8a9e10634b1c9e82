/*
 * Assembles the dependencies for the nearby-stops screen and hands one shared NearbyStopsPresenter
 * to both NearbyStopsFragment and NearbyStopsActivity. The Builder requires an ActivityModule and
 * an ApplicationComponent and creates defaults for the stops, bookmark, saved-directions and
 * settings modules; build() then calls the private constructor, whose initialize step wires
 * providers in dependency order. Repositories and the two threading objects come from the
 * application component through adapter providers that reject null. The modules turn them into use
 * cases, and six use cases plus the transit repository feed the presenter. The Activity, every
 * module-provided use case and the presenter are cached once per component instance.
 */
package com.zensario.transit.internal.components;

import android.app.Activity;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.GDirectionRepository;
import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.FetchAppSettings;
import com.zensario.transit.domain.interactor.FetchAppSettings_Factory;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.ActivityModule_ActivityFactory;
import com.zensario.transit.internal.modules.BookmarkStopsModule;
import com.zensario.transit.internal.modules.BookmarkStopsModule_ProvideGetBookmarkStopsUseCaseFactory;
import com.zensario.transit.internal.modules.BookmarkStopsModule_ProvideToggleBookmarkStopFactory;
import com.zensario.transit.internal.modules.SavedDirectionsModule;
import com.zensario.transit.internal.modules.SavedDirectionsModule_ProvideSavedDirectionsUseCaseFactory;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.SettingsModule_ProvideFetchAppSettingsUseCaseFactory;
import com.zensario.transit.internal.modules.StopsModule;
import com.zensario.transit.internal.modules.StopsModule_ProvideGetNearbyStopsUseCaseFactory;
import com.zensario.transit.internal.modules.StopsModule_ProvideGetSavedNearbyStopsUseCaseFactory;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.nearbystops.ui.NearbyStopsActivity;
import com.zensario.transit.nearbystops.ui.NearbyStopsActivity_MembersInjector;
import com.zensario.transit.nearbystops.ui.NearbyStopsFragment;
import com.zensario.transit.nearbystops.ui.NearbyStopsFragment_MembersInjector;
import com.zensario.transit.nearbystops.ui.NearbyStopsPresenter;
import com.zensario.transit.nearbystops.ui.NearbyStopsPresenter_Factory;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every provider field is assigned by initialize during construction and never reassigned
 * afterwards.
 */
public final class DaggerStopsComponent implements StopsComponent {
  /**
   * Cached through DoubleCheck, so activity() always returns the same Activity for this component.
   */
  private Provider<Activity> activityProvider;

  /**
   * Repository and threading providers are adapters that call the application component on each
   * get(), without caching.
   */
  private Provider<NearbyStopsRepository> nearbyStopsRepoProvider;

  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Each use-case field wraps a module factory in DoubleCheck, so the presenter receives one
   * shared instance per use case.
   */
  private Provider<UseCaseRequest<StopsNearLocationRequest>> provideGetNearbyStopsUseCaseProvider;

  private Provider<UseCaseRequest<SavedNearbyStopsRequest>> provideGetSavedNearbyStopsUseCaseProvider;

  private Provider<SearchRepository> searchRepoProvider;

  private Provider<UseCaseRequest<GetBookmarkStopRequest>> provideGetBookmarkStopsUseCaseProvider;

  private Provider<UseCaseRequest<BookmarkStopsRequest>> provideToggleBookmarkStopProvider;

  private Provider<GDirectionRepository> gDirectionRepoProvider;

  private Provider<UseCaseRequest<SaveDirectionRequest>> provideSavedDirectionsUseCaseProvider;

  private Provider<UseCase> provideFetchAppSettingsUseCaseProvider;

  private Provider<FetchAppSettings> fetchAppSettingsProvider;

  private Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private Provider<TransitTypeRepo> transitRepoProvider;

  /**
   * Cached, so the fragment and the activity injected by this component hold the same presenter
   * object.
   */
  private Provider<NearbyStopsPresenter> nearbyStopsPresenterProvider;

  private DaggerStopsComponent(ActivityModule activityModuleParam, StopsModule stopsModuleParam, BookmarkStopsModule bookmarkStopsModuleParam, SavedDirectionsModule savedDirectionsModuleParam, SettingsModule settingsModuleParam, ApplicationComponent applicationComponentParam) {
    initialize(activityModuleParam, stopsModuleParam, bookmarkStopsModuleParam, savedDirectionsModuleParam, settingsModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows dependencies: the field values are read when passed to each factory,
   * so every provider must be set before the line that uses it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam, final StopsModule stopsModuleParam, final BookmarkStopsModule bookmarkStopsModuleParam, final SavedDirectionsModule savedDirectionsModuleParam, final SettingsModule settingsModuleParam, final ApplicationComponent applicationComponentParam) {
    // The raw Provider casts let typed factories be wrapped by DoubleCheck.provider; the resulting
    // unchecked warnings are what the annotation suppresses.
    this.activityProvider = DoubleCheck.provider((Provider) ActivityModule_ActivityFactory.create(activityModuleParam));
    this.nearbyStopsRepoProvider = new NearbyStopsRepoProvider(applicationComponentParam);
    this.threadExecutorProvider = new ThreadExecutorProvider(applicationComponentParam);
    this.postExecutionThreadProvider = new PostExecutionThreadProvider(applicationComponentParam);
    // Both stops use cases take the same stops module, nearby-stops repository and threading
    // providers and differ only in the factory that builds them.
    this.provideGetNearbyStopsUseCaseProvider = DoubleCheck.provider((Provider) StopsModule_ProvideGetNearbyStopsUseCaseFactory.create(stopsModuleParam, nearbyStopsRepoProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.provideGetSavedNearbyStopsUseCaseProvider = DoubleCheck.provider((Provider) StopsModule_ProvideGetSavedNearbyStopsUseCaseFactory.create(stopsModuleParam, nearbyStopsRepoProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.searchRepoProvider = new SearchRepoProvider(applicationComponentParam);
    // The bookmark lookup and the bookmark toggle both draw on the single search-repository
    // adapter created just above.
    this.provideGetBookmarkStopsUseCaseProvider = DoubleCheck.provider((Provider) BookmarkStopsModule_ProvideGetBookmarkStopsUseCaseFactory.create(bookmarkStopsModuleParam, searchRepoProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.provideToggleBookmarkStopProvider = DoubleCheck.provider((Provider) BookmarkStopsModule_ProvideToggleBookmarkStopFactory.create(bookmarkStopsModuleParam, searchRepoProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.gDirectionRepoProvider = new GDirectionRepoProvider(applicationComponentParam);
    // The argument order here differs from the other factories: the threading providers come
    // before the directions repository.
    this.provideSavedDirectionsUseCaseProvider = DoubleCheck.provider((Provider) SavedDirectionsModule_ProvideSavedDirectionsUseCaseFactory.create(savedDirectionsModuleParam, threadExecutorProvider, postExecutionThreadProvider, gDirectionRepoProvider));
    this.appSettingsRepositoryProvider = new AppSettingsRepositoryProvider(applicationComponentParam);
    // Reuses the thread executor and post-execution providers created at the top rather than
    // making new adapters.
    this.fetchAppSettingsProvider = FetchAppSettings_Factory.create(appSettingsRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    // The settings module turns FetchAppSettings into a plain UseCase, and DoubleCheck caches that
    // result.
    this.provideFetchAppSettingsUseCaseProvider = DoubleCheck.provider((Provider) SettingsModule_ProvideFetchAppSettingsUseCaseFactory.create(settingsModuleParam, fetchAppSettingsProvider));
    // The transit repository goes straight to the presenter, not through a use case.
    this.transitRepoProvider = new TransitTypeRepoProvider(applicationComponentParam);
    // Receives six cached use cases and the uncached transit-repository adapter, so assigning any
    // of these after this line would hand the presenter a null provider.
    this.nearbyStopsPresenterProvider = DoubleCheck.provider((Provider) NearbyStopsPresenter_Factory.create(provideGetNearbyStopsUseCaseProvider, provideGetSavedNearbyStopsUseCaseProvider, provideGetBookmarkStopsUseCaseProvider, provideToggleBookmarkStopProvider, provideSavedDirectionsUseCaseProvider, provideFetchAppSettingsUseCaseProvider, transitRepoProvider));
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  /**
   * Both inject overloads read the same cached presenter, so the first call creates it and later
   * calls reuse it.
   */
  @Override
  public void inject(NearbyStopsFragment nearbyStopsFragment) {
    injectNearbyStopsFragment(nearbyStopsFragment);
  }

  @Override
  public void inject(NearbyStopsActivity nearbyStopsActivity) {
    injectNearbyStopsActivity(nearbyStopsActivity);
  }

  /**
   * Sets the fragment's presenter field to the component-wide presenter instance, which it then
   * shares with any injected NearbyStopsActivity.
   */
  private NearbyStopsFragment injectNearbyStopsFragment(NearbyStopsFragment instance) {
    NearbyStopsFragment_MembersInjector.injectPresenter(instance, nearbyStopsPresenterProvider.get());
    return instance;
  }

  /**
   * Same presenter as the fragment path, so state held by the presenter is visible to both
   * screens.
   */
  private NearbyStopsActivity injectNearbyStopsActivity(NearbyStopsActivity instance) {
    NearbyStopsActivity_MembersInjector.injectPresenter(instance, nearbyStopsPresenterProvider.get());
    return instance;
  }

  /**
   * Adapts the application component's nearbyStopsRepo() to a Provider that feeds both stops use
   * cases.
   */
  private static class NearbyStopsRepoProvider implements Provider<NearbyStopsRepository> {
    private final ApplicationComponent applicationComponent;

    NearbyStopsRepoProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public NearbyStopsRepository get() {
      // Delegates on every call, so whether the same repository comes back each time depends on
      // the application component.
      NearbyStopsRepository provided = applicationComponent.nearbyStopsRepo();
      if (provided == null) {
        // Turns a null return into an immediate failure at first use rather than a later failure
        // inside a use case.
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return provided;
    }
  }

  /**
   * Shared by every use case in this component, including FetchAppSettings.
   */
  private static class ThreadExecutorProvider implements Provider<ThreadExecutor> {
    private final ApplicationComponent applicationComponent;

    ThreadExecutorProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ThreadExecutor get() {
      ThreadExecutor provided = applicationComponent.threadExecutor();
      if (provided == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return provided;
    }
  }

  private static class PostExecutionThreadProvider implements Provider<PostExecutionThread> {
    private final ApplicationComponent applicationComponent;

    PostExecutionThreadProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PostExecutionThread get() {
      PostExecutionThread provided = applicationComponent.postExecutionThread();
      if (provided == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return provided;
    }
  }

  /**
   * Feeds only the two bookmark use cases.
   */
  private static class SearchRepoProvider implements Provider<SearchRepository> {
    private final ApplicationComponent applicationComponent;

    SearchRepoProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SearchRepository get() {
      SearchRepository provided = applicationComponent.searchRepo();
      if (provided == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return provided;
    }
  }

  /**
   * Feeds only the saved-directions use case.
   */
  private static class GDirectionRepoProvider implements Provider<GDirectionRepository> {
    private final ApplicationComponent applicationComponent;

    GDirectionRepoProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public GDirectionRepository get() {
      GDirectionRepository provided = applicationComponent.gDirectionRepo();
      if (provided == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return provided;
    }
  }

  /**
   * Used only to build FetchAppSettings.
   */
  private static class AppSettingsRepositoryProvider implements Provider<AppSettingsRepository> {
    private final ApplicationComponent applicationComponent;

    AppSettingsRepositoryProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppSettingsRepository get() {
      AppSettingsRepository provided = applicationComponent.appSettingsRepository();
      if (provided == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return provided;
    }
  }

  /**
   * Unlike the other repositories, this one is handed directly to the presenter.
   */
  private static class TransitTypeRepoProvider implements Provider<TransitTypeRepo> {
    private final ApplicationComponent applicationComponent;

    TransitTypeRepoProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public TransitTypeRepo get() {
      TransitTypeRepo provided = applicationComponent.transitRepo();
      if (provided == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return provided;
    }
  }

  /**
   * Collects the modules and parent component; four modules are optional and two inputs are
   * required.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private StopsModule stopsModule;

    private BookmarkStopsModule bookmarkStopsModule;

    private SavedDirectionsModule savedDirectionsModule;

    private SettingsModule settingsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // checkNotNull rejects null immediately, so null cannot be passed to mean "use the default
      // module".
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder stopsModule(StopsModule stopsModule) {
      this.stopsModule = Preconditions.checkNotNull(stopsModule);
      return this;
    }

    public Builder bookmarkStopsModule(BookmarkStopsModule bookmarkStopsModule) {
      this.bookmarkStopsModule = Preconditions.checkNotNull(bookmarkStopsModule);
      return this;
    }

    public Builder savedDirectionsModule(SavedDirectionsModule savedDirectionsModule) {
      this.savedDirectionsModule = Preconditions.checkNotNull(savedDirectionsModule);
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
     * Required inputs are checked first and last, so with neither set the exception names
     * ActivityModule.
     */
    public StopsComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (stopsModule == null) {
        // Defaults are written back into the builder, so a second build() reuses these module
        // instances while still creating a fresh component with its own cached objects.
        this.stopsModule = new StopsModule();
      }
      if (bookmarkStopsModule == null) {
        this.bookmarkStopsModule = new BookmarkStopsModule();
      }
      if (savedDirectionsModule == null) {
        this.savedDirectionsModule = new SavedDirectionsModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // Argument order matches the constructor's parameter order, which initialize passes on
      // unchanged.
      return new DaggerStopsComponent(activityModule, stopsModule, bookmarkStopsModule, savedDirectionsModule, settingsModule, applicationComponent);
    }
  }
}
