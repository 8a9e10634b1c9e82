/*
 * Builds and holds the object graph for SearchActivity and SearchResultFragment. Builder takes a
 * required ActivityModule and ApplicationComponent plus an optional SearchModule, and initialize
 * wires providers down to one cached SearchPresenter. The search repository, executors and transit
 * repo come from the ApplicationComponent through Provider adapters that reject null, while the
 * search route use case comes from SearchModule and is cached. Both inject methods hand out the
 * same presenter, so the activity and its fragment share one instance.
 */
package com.zensario.transit.internal.components;

import android.app.Activity;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.ActivityModule_ActivityFactory;
import com.zensario.transit.internal.modules.SearchModule;
import com.zensario.transit.internal.modules.SearchModule_ProvideSearchRouteUseCaseFactory;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.search.SearchActivity;
import com.zensario.transit.search.SearchActivity_MembersInjector;
import com.zensario.transit.search.SearchPresenter;
import com.zensario.transit.search.SearchPresenter_Factory;
import com.zensario.transit.search.SearchResultFragment;
import com.zensario.transit.search.SearchResultFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerSearchComponent implements SearchComponent {
  /**
   * Each field is assigned once in initialize; only activityProvider, the route use case provider
   * and the presenter provider are wrapped by DoubleCheck and so cached.
   */
  private Provider<Activity> activityProvider;

  private Provider<SearchRepository> searchRepoProvider;

  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Cached, so the use case is built from SearchModule once and reused for the life of this
   * component.
   */
  private Provider<UseCaseRequest<RouteSearchRequest>> provideSearchRouteUseCaseProvider;

  private Provider<TransitTypeRepo> transitRepoProvider;

  /**
   * Cached presenter behind both inject methods; the first get() builds it together with the route
   * use case, later calls return the same object.
   */
  private Provider<SearchPresenter> searchPresenterProvider;

  /**
   * Private so instances come only from Builder.build(), after the defaults are filled and the
   * required inputs are checked.
   */
  private DaggerSearchComponent(
      ActivityModule activityModuleParam,
      SearchModule searchModuleParam,
      ApplicationComponent applicationComponentParam) {

    initialize(activityModuleParam, searchModuleParam, applicationComponentParam);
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
      final SearchModule searchModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // The Activity comes from activityModuleParam and is cached, so activity() returns one object
    // on every call.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(activityModuleParam));
    // Adapters call the ApplicationComponent on each get() and cache nothing; reuse depends on
    // that component's scoping.
    this.searchRepoProvider = new com_zensario_transit_internal_components_ApplicationComponent_searchRepo(applicationComponentParam);
    this.threadExecutorProvider = new com_zensario_transit_internal_components_ApplicationComponent_threadExecutor(applicationComponentParam);
    this.postExecutionThreadProvider = new com_zensario_transit_internal_components_ApplicationComponent_postExecutionThread(applicationComponentParam);
    // Must follow the three adapter lines above, since the factory takes those providers when it
    // is created; moving it earlier would hand it unassigned fields.
    this.provideSearchRouteUseCaseProvider = DoubleCheck.provider(SearchModule_ProvideSearchRouteUseCaseFactory.create(searchModuleParam, searchRepoProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.transitRepoProvider = new com_zensario_transit_internal_components_ApplicationComponent_transitRepo(applicationComponentParam);
    // Last, because the presenter needs both the cached route use case and the transit repo
    // adapter.
    this.searchPresenterProvider = DoubleCheck.provider(SearchPresenter_Factory.create(provideSearchRouteUseCaseProvider, transitRepoProvider));
  }

  @Override
  public Activity activity() {
    // Returns the cached Activity from ActivityModule.
    return activityProvider.get();
  }

  @Override
  public void inject(SearchResultFragment searchResultFragment) {
    // If the activity was injected first on this component, the fragment receives the presenter
    // the activity already holds.
    injectSearchResultFragment(searchResultFragment);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    injectSearchActivity(searchActivity);
  }

  private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
    // The first get() on the presenter provider builds the presenter; every later injection, here
    // or in injectSearchActivity, reuses it.
    SearchResultFragment_MembersInjector.injectPresenter(instance, searchPresenterProvider.get());
    return instance;
  }

  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectPresenter(instance, searchPresenterProvider.get());
    return instance;
  }

  /**
   * Wraps ApplicationComponent.searchRepo() as a Provider; a null result throws
   * NullPointerException with the message below rather than reaching the use case.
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
   * Same pattern for the thread executor, read anew on each get().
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
   * Same pattern for the post-execution thread.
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
   * Adapter for the transit repo; the presenter factory is its only consumer.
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
   * Collects the inputs; setters reject null at once with NullPointerException, return this for
   * chaining, and keep the last value if called twice.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private SearchModule searchModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * ActivityModule is checked before ApplicationComponent, and either one missing raises
     * IllegalStateException naming it. A missing SearchModule is replaced by a new no-argument one
     * kept in the Builder, so a repeated build() reuses that module instance.
     */
    public SearchComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerSearchComponent(activityModule, searchModule, applicationComponent);
    }
  }
}
