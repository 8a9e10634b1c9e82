/*
 * Builds the object graph that gives a SplashActivity its SplashPresenter. The Builder collects a
 * required ActivityModule and ApplicationComponent and an optional SettingsModule, and build()
 * passes them to the private constructor, which runs initialize exactly once. The repository,
 * thread executor and post-execution thread come from the application component through adapter
 * providers. They feed FetchAppSettings, which the settings module turns into a UseCase, which in
 * turn feeds the presenter. The Activity, the UseCase and the presenter are each cached once per
 * component instance, and inject() reads that cached presenter.
 */
package com.zensario.transit.internal.components;

import android.app.Activity;

import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.FetchAppSettings;
import com.zensario.transit.domain.interactor.FetchAppSettings_Factory;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.ActivityModule_ActivityFactory;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.SettingsModule_ProvideFetchAppSettingsUseCaseFactory;
import com.zensario.transit.splashscreen.SplashActivity;
import com.zensario.transit.splashscreen.SplashActivity_MembersInjector;
import com.zensario.transit.splashscreen.SplashPresenter;
import com.zensario.transit.splashscreen.SplashPresenter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one provider per dependency, and initialize assigns all of them during construction, so no
 * field is null once an instance exists.
 */
public final class DaggerSettingsComponent implements SettingsComponent {
  /**
   * Wrapped in DoubleCheck, so activity() returns the same Activity on every call to this
   * component.
   */
  private Provider<Activity> activityProvider;

  private Provider<UseCase> provideFetchAppSettingsUseCaseProvider;

  private Provider<FetchAppSettings> fetchAppSettingsProvider;

  /**
   * The three adapter providers ask the application component again on every get() and add no
   * caching of their own.
   */
  private Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  private Provider<SplashPresenter> splashPresenterProvider;

  private DaggerSettingsComponent(ActivityModule activityModuleParam, SettingsModule settingsModuleParam, ApplicationComponent applicationComponentParam) {
    initialize(activityModuleParam, settingsModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each field is read when it is passed to a later factory, so a provider used
   * before its assignment would be captured as null and fail on get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam, final SettingsModule settingsModuleParam, final ApplicationComponent applicationComponentParam) {
    // The raw Provider cast lets the typed factory be wrapped by DoubleCheck.provider; the
    // unchecked warning this causes is the one suppressed above.
    this.activityProvider = DoubleCheck.provider((Provider) ActivityModule_ActivityFactory.create(activityModuleParam));
    this.appSettingsRepositoryProvider = new AppSettingsRepositoryProvider(applicationComponentParam);
    this.threadExecutorProvider = new ThreadExecutorProvider(applicationComponentParam);
    this.postExecutionThreadProvider = new PostExecutionThreadProvider(applicationComponentParam);
    // FetchAppSettings takes its three dependencies from the adapters assigned just above, which
    // is why they must come first.
    this.fetchAppSettingsProvider = FetchAppSettings_Factory.create(appSettingsRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    // DoubleCheck keeps the first UseCase the settings module produces and returns it on every
    // later get().
    this.provideFetchAppSettingsUseCaseProvider = DoubleCheck.provider((Provider) SettingsModule_ProvideFetchAppSettingsUseCaseFactory.create(settingsModuleParam, fetchAppSettingsProvider));
    // The presenter is cached too, so every SplashActivity injected by this component receives the
    // same SplashPresenter.
    this.splashPresenterProvider = DoubleCheck.provider((Provider) SplashPresenter_Factory.create(provideFetchAppSettingsUseCaseProvider));
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  /**
   * The returned instance is ignored by inject(); only the side effect of setting the presenter
   * matters.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSplashPresenter(instance, splashPresenterProvider.get());
    return instance;
  }

  /**
   * Adapts an application-component accessor to a Provider so factories can take it like any other
   * dependency.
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
        // A null from the application component fails here, at the first get(), not when the
        // component is built.
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return provided;
    }
  }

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
   * Only activityModule and applicationComponent are required; settingsModule falls back to a
   * default instance.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private SettingsModule settingsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // checkNotNull throws at once on null, so passing null cannot be used to request the default
      // module.
      this.activityModule = Preconditions.checkNotNull(activityModule);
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
     * Checks run in order: with nothing set, the exception names ActivityModule, not
     * ApplicationComponent.
     */
    public SettingsComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (settingsModule == null) {
        // The default is stored in the builder, so a second build() from the same builder reuses
        // this SettingsModule but still creates a new component with its own cached objects.
        this.settingsModule = new SettingsModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(activityModule, settingsModule, applicationComponent);
    }
  }
}
