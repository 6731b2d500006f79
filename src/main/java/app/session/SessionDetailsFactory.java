/*
 * Dependency factory that builds a new SessionGenerator on each get call. It takes its
 * SessionDetails and UuidGenerator from the two injected sources. The static create and
 * newInstance helpers let callers build the factory or the generator directly.
 */
package app.session;

import com.google.firebase.sessions.SessionGenerator;

import di.DependencySource;

import factory.DependencyFactory;

public final class SessionDetailsFactory implements DependencyFactory<SessionGenerator> {
    public final DependencySource<SessionDetails> sessionDetailsProvider;

    public final DependencySource<UuidGenerator> uuidGeneratorProvider;

    public SessionDetailsFactory(DependencySource<SessionDetails> sessionDetailsProvider,
      DependencySource<UuidGenerator> uuidGeneratorProvider) {
        this.sessionDetailsProvider = sessionDetailsProvider;
        this.uuidGeneratorProvider = uuidGeneratorProvider;
    }

    public static SessionDetailsFactory create(DependencySource<SessionDetails> sessionDetailsProvider,
            DependencySource<UuidGenerator> uuidGeneratorProvider) {
        return new SessionDetailsFactory(sessionDetailsProvider, uuidGeneratorProvider);
    }

    public static SessionGenerator newInstance(SessionDetails sessionDetails,
      UuidGenerator uuidGenerator) {
        return new SessionGenerator(sessionDetails, uuidGenerator);
    }

    @Override
    public SessionGenerator get() {
        // Both sources are queried on every call, session details first, then the UUID generator.
        // Each call therefore returns a separate SessionGenerator.
        return newInstance(sessionDetailsProvider.get(), uuidGeneratorProvider.get());
    }
}
