/*
 * Decorates a CrudRepositoryModule: each of the seven repository methods asks the delegate for its
 * repository and wraps it with the shared logger factory.
 */
package app.di2;

import app.activeinstance.RetryCrudRepo;

import app.coroutines.AppCoroutineScope;
import app.coroutines.Dispatchers;

import app.logging.LoggerFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps each repository of the delegate in a new RetryCrudRepo on every call, so a failed watch
 * starts again instead of ending. The scope and dispatchers are taken as the factory passes them;
 * the retrying repositories need neither.
 */
public final class RetryCrudRepositoryModule implements CrudRepositoryModule {

    public final CrudRepositoryModule delegate;
    public final LoggerFactory loggerFactory;

    /**
     * Only the delegate and the logger factory are stored.
     */
    public RetryCrudRepositoryModule(
            @NotNull CrudRepositoryModule delegate,
            @NotNull AppCoroutineScope mainScope,
            @NotNull Dispatchers dispatchers,
            @NotNull LoggerFactory loggerFactory
    ) {
        this.delegate = delegate;
        this.loggerFactory = loggerFactory;
    }

    @Override
    public @NotNull RetryCrudRepo legacyUserPreferenceRepository() {
        // Two calls yield two separate wrappers, each around whatever the delegate returns at that
        // moment. A caller that needs one shared wrapper must keep the result, as
        // AppServiceLocatorImpl does with its lazy properties.
        return new RetryCrudRepo(delegate.legacyUserPreferenceRepository(), loggerFactory);
    }

    @Override
    public @NotNull RetryCrudRepo screenFilterPrefRepository() {
        return new RetryCrudRepo(delegate.screenFilterPrefRepository(), loggerFactory);
    }

    @Override
    public @NotNull RetryCrudRepo notificationShortcutRepository() {
        return new RetryCrudRepo(delegate.notificationShortcutRepository(), loggerFactory);
    }

    @Override
    public @NotNull RetryCrudRepo remainingTimeRepository() {
        return new RetryCrudRepo(delegate.remainingTimeRepository(), loggerFactory);
    }

    @Override
    public @NotNull RetryCrudRepo schedulePrefRepository() {
        return new RetryCrudRepo(delegate.schedulePrefRepository(), loggerFactory);
    }

    @Override
    public @NotNull RetryCrudRepo serviceEnabledRepository() {
        return new RetryCrudRepo(delegate.serviceEnabledRepository(), loggerFactory);
    }

    @Override
    public @NotNull RetryCrudRepo shakeDimmerRepository() {
        return new RetryCrudRepo(delegate.shakeDimmerRepository(), loggerFactory);
    }
}
