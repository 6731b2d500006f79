/*
 * Creates the app's repositories and DAOs behind RepositoryModule from the injected application,
 * resources, repository, coroutine, database and clock modules. Each getter reads one kotlin Lazy
 * field, so its object is built on the first call and the same object is returned afterwards for
 * this AppModule instance. Most ScreenFilterRepo getters take a repository from
 * crudRepositoryModule, some wrapped through ScreenFilterRepoModule or RepoExtensionsKt. The
 * DAO-based objects combine database DAOs, the main scope and dispatchers, and a logger factory
 * looked up from the application's component.
 */
package app.di2;

import android.app.Application;
import android.content.res.Resources;

import app.activeinstance.ActiveInstanceRepo;
import app.activeinstance.ActiveProcessDao;
import app.activeinstance.BooleanSettingRepo;
import app.activeinstance.CrudRepo;
import app.activeinstance.PurchaseStateDao;
import app.activeinstance.RepoDecorators;
import app.activeinstance.RepoExtensionsKt;
import app.activeinstance.ScreenFilterRepo;
import app.activeinstance.ScreenFilterRepoImpl;
import app.activeinstance.ScreenFilterRepoModule;
import app.activeinstance.ServiceEnabledKeys;
import app.activeinstance.ServiceToggleCounter;

import app.config.AppUtilsKt;

import app.db.entity.KeyedDaoBase;

import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class AppModule implements RepositoryModule {

    public final Application application;
    public final Resources resources;
    public final CrudRepositoryModule crudRepositoryModule;
    public final CoroutineModule coroutineModule;
    public final AppDatabaseModule appDatabaseModule;
    public final ClockModule nowFactoryModule;

    public AppModule(
        @NotNull Application application,
        @NotNull Resources resources,
        @NotNull CrudRepositoryModule crudRepositoryModule,
        @NotNull CoroutineModule coroutineModule,
        @NotNull AppDatabaseModule appDatabaseModule,
        @NotNull ClockModule nowFactoryModule
    ) {
        // The lazy fields are initialized before these assignments run, but their lambdas read
        // these fields only when first evaluated, so no field initializer may call a getter or the
        // lambda would see null modules.
        this.application = application;
        this.resources = resources;
        this.crudRepositoryModule = crudRepositoryModule;
        this.coroutineModule = coroutineModule;
        this.appDatabaseModule = appDatabaseModule;
        this.nowFactoryModule = nowFactoryModule;
    }

    /**
     * Getters and lazy fields are not paired by name (this one returns lazySessionStore), so
     * follow the getter body when changing either side.
     */
    @Override
    public @NotNull ActiveInstanceRepo getAccessRepository() {
        return lazySessionStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getLocalRepository() {
        return lazyLocalRepository.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getSyncRepository() {
        return lazySyncRepository.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getSyncSourceRepository() {
        return lazySyncSourceRepository.getValue();
    }

    @Override
    public @NotNull ActiveProcessDao getCrudSettings() {
        return lazySettingsStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getCacheRepository() {
        return lazyCacheRepository.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getTimerRepository() {
        return lazyTimerRepository.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getClockRepository() {
        return lazyClockRepository.getValue();
    }

    @Override
    public @NotNull RepoDecorators getDatabaseModule() {
        return lazyEntryStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepoImpl getCleanupService() {
        return lazyClockStore.getValue();
    }

    @Override
    public @NotNull PurchaseStateDao getMigrations() {
        return lazyDaoStore.getValue();
    }

    @Override
    public @NotNull BooleanSettingRepo getStatusRepository() {
        return lazyStatusStore.getValue();
    }

    @Override
    public @NotNull ServiceToggleCounter getDispatchers() {
        return lazyStateStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getOfferRepository() {
        return lazyOfferRepository.getValue();
    }

    /**
     * The logger factory is looked up through the application's component when this lazy first
     * runs, not when AppModule is constructed; the process DAO is requested again from
     * appDatabaseModule, as lazySettingsStore also does.
     */
    public final Lazy<ActiveInstanceRepo> lazySessionStore = LazyKt.lazy(() -> ActiveInstanceRepo.Companion.create(
        AppModule.this.application,
        AppModule.this.appDatabaseModule.getSessionDao(),
        AppModule.this.appDatabaseModule.getProcessDao(),
        AppModule.this.coroutineModule.getMainScope(),
        AppModule.this.coroutineModule.getCoroutineDispatchers(),
        AppUtilsKt.getComponent(AppModule.this.application).getLoggingModule().getLoggerFactory())
    );

    public final Lazy<ActiveProcessDao> lazySettingsStore = LazyKt.lazy(() -> ActiveProcessDao.Companion.create(
        AppModule.this.appDatabaseModule.getProcessDao(),
        AppUtilsKt.getComponent(AppModule.this.application).getLoggingModule().getLoggerFactory())
    );

    public final Lazy<ScreenFilterRepo> lazyCacheRepository = LazyKt.lazy(() -> (
            AppModule.this
    ).crudRepositoryModule.legacyUserPreferenceRepository());

    /**
     * Adapts serviceEnabledRepository by the Singleton key with the two conversion functions
     * below; both return their argument unchanged, so ServiceEnabledPersister.Value objects pass
     * through the mapping as they are.
     */
    public final Lazy<ScreenFilterRepo> lazySyncRepository = LazyKt.lazy(() -> (
            RepoExtensionsKt.mapped(AppModule.this.crudRepositoryModule.serviceEnabledRepository(),
                ServiceEnabledKeys.ServiceEnabledKey.Singleton,
                AppModule::normalizeValue,
                AppModule::normalizeValueCopy
            )
    ));

    private @NotNull static ServiceEnabledPersister.Value normalizeValue(
                @NotNull ServiceEnabledPersister.Value it
    ) {
        return it;
    }

    private @NotNull static ServiceEnabledPersister.Value normalizeValueCopy(
            @NotNull ServiceEnabledPersister.Value it
    ) {
        return it;
    }

    /**
     * keyedDao is read from appDatabaseModule only when this lazy first runs, then handed with the
     * logger factory to BooleanSettingRepo.factory.make.
     */
    public final Lazy<BooleanSettingRepo> lazyStatusStore = LazyKt.lazy(() -> {
        KeyedDaoBase keyedDao = AppModule.this.appDatabaseModule.getKeyedDao();
        return BooleanSettingRepo.factory.make(
            AppUtilsKt.getComponent(AppModule.this.application).getLoggingModule().getLoggerFactory(),
            keyedDao);
    });

    /**
     * screenFilterPrefRepository is requested by four lazies (timer, clock store, local, state
     * store); with the caching module that CrudRepositoryModule.FACTORY builds, all four wrap the
     * same repository object, each in a different wrapper.
     */
    public final Lazy<ScreenFilterRepo> lazyTimerRepository = LazyKt.lazy(() -> ScreenFilterRepoModule.withMigration(
            AppModule.this.crudRepositoryModule.screenFilterPrefRepository()));

    public final Lazy<ScreenFilterRepo> lazySyncSourceRepository = LazyKt.lazy(() -> (
            AppModule.this
    ).crudRepositoryModule.notificationShortcutRepository());

    /**
     * Unlike the other DAO objects this one also takes the clock from nowFactoryModule; it is the
     * instance getMigrations returns.
     */
    public final Lazy<PurchaseStateDao> lazyDaoStore = LazyKt.lazy(() -> PurchaseStateDao.Companion.create(
        AppModule.this.appDatabaseModule.getPurchaseDao(),
        AppModule.this.nowFactoryModule.getClock(),
        AppModule.this.coroutineModule.getMainScope(),
        AppModule.this.coroutineModule.getCoroutineDispatchers(),
        AppUtilsKt.getComponent(AppModule.this.application).getLoggingModule().getLoggerFactory())
    );

    /**
     * The purchase DAO is passed as a lambda instead of a value, so building RepoDecorators does
     * not force lazyDaoStore; the DAO is created only when that lambda is called, and through
     * getMigrations, so it is the same cached instance. remainingTimeRepository gets one new
     * CrudRepo, as this lazy runs once.
     */
    public final Lazy<RepoDecorators> lazyEntryStore = LazyKt.lazy(() -> RepoDecorators.factory.make(
        AppModule.this.application,
        new CrudRepo(AppModule.this.crudRepositoryModule.remainingTimeRepository()),
        AppModule.this.coroutineModule.getCoroutineDispatchers(),
        () -> AppModule.this.providePurchaseDao(),
        AppModule.this.coroutineModule.getMainScope(),
        AppUtilsKt.getComponent(AppModule.this.application).getLoggingModule().getLoggerFactory())
    );

    /**
     * Goes through getMigrations instead of constructing a DAO, keeping one PurchaseStateDao per
     * module.
     */
    @NotNull
    private PurchaseStateDao providePurchaseDao() {
        return getMigrations();
    }

    public final Lazy<ScreenFilterRepo> lazyClockRepository = LazyKt.lazy(() -> (
            AppModule.this
    ).crudRepositoryModule.schedulePrefRepository());

    /**
     * Only this filter wrapper needs resources (for withAlphaRepo), and its result is the concrete
     * ScreenFilterRepoImpl instead of the interface.
     */
    public final Lazy<ScreenFilterRepoImpl> lazyClockStore = LazyKt.lazy(() -> new ScreenFilterRepoImpl(ScreenFilterRepoModule.withAlphaRepo(AppModule.this.resources, AppModule.this.crudRepositoryModule.screenFilterPrefRepository())));

    public final Lazy<ScreenFilterRepo> lazyLocalRepository = LazyKt.lazy(() -> ScreenFilterRepoModule.withColorRepo(AppModule.this.crudRepositoryModule.screenFilterPrefRepository()));

    public final Lazy<ServiceToggleCounter> lazyStateStore = LazyKt.lazy(() -> new ServiceToggleCounter(AppModule.this.crudRepositoryModule.screenFilterPrefRepository()));

    public final Lazy<ScreenFilterRepo> lazyOfferRepository = LazyKt.lazy(() -> (
            AppModule.this
    ).crudRepositoryModule.shakeDimmerRepository());
}
