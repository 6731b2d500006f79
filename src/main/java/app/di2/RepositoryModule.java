/*
 * Every getter is marked @NotNull, so Kotlin callers treat the results as non-null. Several
 * getters return the raw ScreenFilterRepo, which leaves key and value types to the caller's cast.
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

import org.jetbrains.annotations.NotNull;

/**
 * The app's repositories, each under the getter its users call.
 */
public interface RepositoryModule {

    @NotNull ActiveInstanceRepo getAccessRepository();

    /**
     * Raw type: the caller casts to the key and value types it expects.
     */
    @NotNull ScreenFilterRepo getLocalRepository();

    @NotNull ScreenFilterRepo getSyncRepository();

    @NotNull ScreenFilterRepo getSyncSourceRepository();

    @NotNull ActiveProcessDao getCrudSettings();

    @NotNull ScreenFilterRepo getCacheRepository();

    @NotNull ScreenFilterRepo getTimerRepository();

    @NotNull ScreenFilterRepo getClockRepository();

    @NotNull RepoDecorators getDatabaseModule();

    @NotNull ScreenFilterRepoImpl getCleanupService();

    @NotNull PurchaseStateDao getMigrations();

    @NotNull BooleanSettingRepo getStatusRepository();

    /**
     * Returns the ServiceToggleCounter, whatever the getter's name suggests.
     */
    @NotNull ServiceToggleCounter getDispatchers();

    @NotNull ScreenFilterRepo getOfferRepository();
}
