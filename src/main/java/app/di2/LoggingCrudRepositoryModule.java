/*
 * Forms the logging layer of the repository chain, pairing each delegate repository with the
 * shared logger factory and narrowing the return type to LoggingCrudRepo. Since nothing is stored,
 * two calls to screenFilterPrefRepository() give two distinct wrappers around whatever the
 * delegate returns, in the factory chain the same database repository.
 * CrudRepositoryModule.FACTORY places CachingCrudRepositoryModule further out.
 */
package app.di2;

import app.activeinstance.LoggingCrudRepo;

import app.logging.LoggerFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps each repository of the delegate in a new LoggingCrudRepo on every call.
 */
public final class LoggingCrudRepositoryModule implements CrudRepositoryModule {

    public final CrudRepositoryModule delegate;
    public final LoggerFactory loggerFactory;

    public LoggingCrudRepositoryModule(
            @NotNull CrudRepositoryModule delegate,
            @NotNull LoggerFactory loggerFactory
    ) {
        this.delegate = delegate;
        this.loggerFactory = loggerFactory;
    }

    @Override
    public @NotNull LoggingCrudRepo legacyUserPreferenceRepository() {
        // The delegate is called on every invocation as well, so any work it does below repeats
        // per call.
        return new LoggingCrudRepo(delegate.legacyUserPreferenceRepository(), loggerFactory);
    }

    @Override
    public @NotNull LoggingCrudRepo screenFilterPrefRepository() {
        return new LoggingCrudRepo(delegate.screenFilterPrefRepository(), loggerFactory);
    }

    @Override
    public @NotNull LoggingCrudRepo notificationShortcutRepository() {
        return new LoggingCrudRepo(delegate.notificationShortcutRepository(), loggerFactory);
    }

    @Override
    public @NotNull LoggingCrudRepo remainingTimeRepository() {
        return new LoggingCrudRepo(delegate.remainingTimeRepository(), loggerFactory);
    }

    @Override
    public @NotNull LoggingCrudRepo schedulePrefRepository() {
        return new LoggingCrudRepo(delegate.schedulePrefRepository(), loggerFactory);
    }

    @Override
    public @NotNull LoggingCrudRepo serviceEnabledRepository() {
        return new LoggingCrudRepo(delegate.serviceEnabledRepository(), loggerFactory);
    }

    @Override
    public @NotNull LoggingCrudRepo shakeDimmerRepository() {
        return new LoggingCrudRepo(delegate.shakeDimmerRepository(), loggerFactory);
    }
}
