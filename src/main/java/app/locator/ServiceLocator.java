package app.locator;

import android.app.Application;

/**
 * The application's own entry point, built eagerly with the container.
 */
public final class ServiceLocator {
    public final Application application;

    public ServiceLocator(Application application) {
        this.application = application;
    }

    public static final class Factory {
        public static ServiceLocator create(Application application) {
            return new ServiceLocator(application);
        }
    }
}
