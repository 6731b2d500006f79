/*
 * Wraps any RepositoryModule so each getter reaches the delegate once per LazyModule and then
 * returns the stored object. The lazies use kotlin's default synchronized mode, so concurrent
 * first calls still call the delegate once. If the delegate throws, no value is kept and the next
 * call tries the delegate again. Getters and fields are paired by body, not by name, so adding a
 * member to RepositoryModule needs both a getter here and a lazy field that calls the same
 * delegate method.
 */
package app.di2;

import app.activeinstance.ActiveInstanceRepo;
import app.activeinstance.ActiveProcessDao;
import app.activeinstance.BooleanSettingRepo;
import app.activeinstance.PurchaseStateDao;
import app.activeinstance.RepoDecorators;
import app.activeinstance.ScreenFilterRepo;
import app.activeinstance.ScreenFilterRepoImpl;
import app.activeinstance.ServiceToggleCounter;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the delegate for each dependency once and reuses the result.
 */
public final class LazyModule implements RepositoryModule {

    /**
     * Asked only from inside the lazies, so constructing LazyModule never calls the delegate.
     */
    public final RepositoryModule delegate;

    public LazyModule(
            @NotNull RepositoryModule delegate
    ) {
        this.delegate = delegate;
    }

    /**
     * Reads dataSource; the field names here do not follow the getter names, so check each
     * getter's body before editing.
     */
    @Override
    public @NotNull ActiveInstanceRepo getAccessRepository() {
        return dataSource.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getLocalRepository() {
        return keyStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getSyncRepository() {
        return historyStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getSyncSourceRepository() {
        return syncStore.getValue();
    }

    @Override
    public @NotNull ActiveProcessDao getCrudSettings() {
        return settingsStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getCacheRepository() {
        return cacheStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getTimerRepository() {
        return favoritesStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getClockRepository() {
        return pageStore.getValue();
    }

    @Override
    public @NotNull RepoDecorators getDatabaseModule() {
        // clockStore holds the delegate's getDatabaseModule result, not a clock.
        return clockStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepoImpl getCleanupService() {
        return schedulerStore.getValue();
    }

    @Override
    public @NotNull PurchaseStateDao getMigrations() {
        return entryStore.getValue();
    }

    @Override
    public @NotNull BooleanSettingRepo getStatusRepository() {
        return loggerStore.getValue();
    }

    @Override
    public @NotNull ServiceToggleCounter getDispatchers() {
        return stateStore.getValue();
    }

    @Override
    public @NotNull ScreenFilterRepo getOfferRepository() {
        return tagStore.getValue();
    }

    /**
     * Each lambda calls exactly one delegate getter; a lambda calling the wrong getter would
     * compile whenever the types match, so compare the getter here with the getter that reads this
     * field.
     */
    public final Lazy<ActiveInstanceRepo> dataSource = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getAccessRepository());

    public final Lazy<ActiveProcessDao> settingsStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getCrudSettings());

    public final Lazy<ScreenFilterRepo> cacheStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getCacheRepository());

    public final Lazy<ScreenFilterRepo> historyStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getSyncRepository());

    public final Lazy<ScreenFilterRepo> syncStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getSyncSourceRepository());

    public final Lazy<ScreenFilterRepo> favoritesStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getTimerRepository());

    public final Lazy<PurchaseStateDao> entryStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getMigrations());

    public final Lazy<RepoDecorators> clockStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getDatabaseModule());

    public final Lazy<ScreenFilterRepo> pageStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getClockRepository());

    public final Lazy<ScreenFilterRepoImpl> schedulerStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getCleanupService());

    public final Lazy<ScreenFilterRepo> keyStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getLocalRepository());

    public final Lazy<ServiceToggleCounter> stateStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getDispatchers());

    public final Lazy<ScreenFilterRepo> tagStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getOfferRepository());

    /**
     * loggerStore holds the BooleanSettingRepo from getStatusRepository.
     */
    public final Lazy<BooleanSettingRepo> loggerStore = LazyKt.lazy(() -> (
            LazyModule.this
    ).delegate.getStatusRepository());
}
