package app.di2;

import android.app.Application;

import app.coroutines.Dispatchers;
import app.logging.LoggerFactory;

import com.github.aldano.screenfilter.app.android.service.ServiceComponent;

/**
 * The app's services that need the database, reached through app.di.ServiceLocatorHolder.
 * Callers read each service under the name they know it by; the default methods are those other
 * names.
 */
public interface AppServiceLocator
{
    Application getApplication();

    ServiceComponent getComponent();

    LoggerFactory getLoggerFactory();

    Dispatchers getDispatchers();

    default LoggerFactory loggerFactory()
    {
        return getLoggerFactory();
    }

    default Dispatchers getCoroutineDispatchers()
    {
        return getDispatchers();
    }

    default Dispatchers getDispatcher()
    {
        return getDispatchers();
    }
}
