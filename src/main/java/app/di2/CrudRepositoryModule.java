/*
 * Declares the repository methods every repository module layer provides, three default aliases
 * over them, and a singleton factory that assembles the layers. make starts from the database
 * module and wraps it in a pass-through step, then logging, then retry, with caching outermost. A
 * call on the result travels inward through cache, retry and logging to the database module.
 */
package app.di2;

import app.activeinstance.ScreenFilterRepo;

import app.android.ext.DecoratorExt;

import app.binding.BootIdGetter;

import app.logging.LoggerFactory;

import org.jetbrains.annotations.NotNull;

public interface CrudRepositoryModule {

    /**
     * Lets callers reach the singleton as CrudRepositoryModule.FACTORY.make(...).
     */
    CrudRepositoryModuleFactory FACTORY = CrudRepositoryModuleFactory.INSTANCE;

    @NotNull
    ScreenFilterRepo remainingTimeRepository();

    @NotNull
    ScreenFilterRepo shakeDimmerRepository();

    @NotNull
    ScreenFilterRepo schedulePrefRepository();

    @NotNull
    ScreenFilterRepo notificationShortcutRepository();

    @NotNull
    ScreenFilterRepo legacyUserPreferenceRepository();

    @NotNull
    ScreenFilterRepo serviceEnabledRepository();

    @NotNull
    ScreenFilterRepo screenFilterPrefRepository();

    /** The names the preference migration reads the repositories by. */
    default ScreenFilterRepo screenFilterPreferenceRepository() {
        // Dispatches to the method as overridden on the runtime object, so on the caching layer an
        // alias returns the same cached repository as the method it aliases.
        return screenFilterPrefRepository();
    }

    default ScreenFilterRepo booleanPreferenceRepository() {
        return legacyUserPreferenceRepository();
    }

    default ScreenFilterRepo scheduleRepository() {
        return schedulePrefRepository();
    }

    final class CrudRepositoryModuleFactory {
        public static final CrudRepositoryModuleFactory INSTANCE = new CrudRepositoryModuleFactory();
        private CrudRepositoryModuleFactory() {}

        /**
         * Innermost first: DatabaseCrudRepositoryModule, passed unchanged by withDefault, then
         * wrapped by LoggingCrudRepositoryModule, RetryCrudRepositoryModule and
         * CachingCrudRepositoryModule; the returned module is the caching one.
         */
        public @NotNull CrudRepositoryModule make(
                @NotNull BootIdGetter bootIdGetter,
                @NotNull AppDatabaseModule appDatabaseModule,
                @NotNull CoroutineModule coroutineModule,
                @NotNull LoggerFactory loggerFactory
        ) {
            // Each step wraps the previous module; the skip flag is false, so every step applies.
            return (CrudRepositoryModule) DecoratorExt.<CrudRepositoryModule>wrap(
                    DecoratorExt.<CrudRepositoryModule>wrap(
                            DecoratorExt.<CrudRepositoryModule>wrap(
                                    DecoratorExt.<CrudRepositoryModule>wrap(
                                            new DatabaseCrudRepositoryModule(bootIdGetter, appDatabaseModule),
                                            false, given -> withDefault((CrudRepositoryModule) given)),
                                    false, given -> withLogging(loggerFactory, (CrudRepositoryModule) given)),
                            false, given -> withRetry(coroutineModule, loggerFactory, (CrudRepositoryModule) given)),
                    false, given -> withCaching((CrudRepositoryModule) given));
        }

        /**
         * Returns its argument unchanged, so this step leaves the database module as it is.
         */
        private CrudRepositoryModule withDefault(
                CrudRepositoryModule delegateFactory
        ) {
            return delegateFactory;
        }

        private CrudRepositoryModule withLogging(LoggerFactory loggerFactory, CrudRepositoryModule delegateFactory) {
            return new LoggingCrudRepositoryModule(delegateFactory, loggerFactory);
        }

        private CrudRepositoryModule withRetry(
                @NotNull CoroutineModule coroutineModule,
                @NotNull LoggerFactory loggerFactory,
                CrudRepositoryModule delegateFactory
        ) {
            // The retry layer gets the main scope and coroutine dispatchers from coroutineModule
            // plus the same logger factory the logging layer uses.
            return new RetryCrudRepositoryModule(
                    delegateFactory,
                    coroutineModule.getMainScope(),
                    coroutineModule.getCoroutineDispatchers(),
                    loggerFactory
            );
        }

        /**
         * Applied last, so it caches whatever the retry layer returns.
         */
        private CrudRepositoryModule withCaching(CrudRepositoryModule delegateFactory) {
            return new CachingCrudRepositoryModule(delegateFactory);
        }
    }
}
