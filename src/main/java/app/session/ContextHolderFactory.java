/*
 * Dependency factory that wraps the Context from its source in a new SessionContext each time get
 * is called, and exposes static helpers for direct construction.
 */
package app.session;

import android.content.Context;

import di.DependencySource;

import factory.DependencyFactory;

public final class ContextHolderFactory implements DependencyFactory<SessionContext> {
    public final DependencySource<Context> contextProvider;

    public ContextHolderFactory(DependencySource<Context> contextProvider) {this.contextProvider = contextProvider;}

    public static ContextHolderFactory create(DependencySource<Context> contextProvider) {return new ContextHolderFactory(contextProvider);}

    public static SessionContext newInstance(Context value) {
        return new SessionContext(value);
    }

    @Override
    public SessionContext get() {
        // The context source is queried on every call, and a new SessionContext is created each
        // time without caching.
        return newInstance(contextProvider.get());
    }
}
