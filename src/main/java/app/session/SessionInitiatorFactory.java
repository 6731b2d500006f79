/*
 * Dependency factory that builds a new SessionInitiator on each get call from five injected
 * sources: installations, session settings, a blocking dispatcher, a SessionTimeKeeper and the
 * session repository. create builds the factory from the sources. newInstance builds an initiator
 * directly from resolved values. Both depend on argument order matching the SessionInitiator
 * constructor.
 */
package app.session;

import installations.Installations;

import dispatch.BlockingDispatcher;

import di.DependencySource;

import settings.SessionSettings;

import repository.SessionRepository;

import factory.DependencyFactory;

public final class SessionInitiatorFactory implements DependencyFactory<SessionInitiator> {
    public final DependencySource<Installations> installationsProvider;

    public final DependencySource<SessionSettings> settingsProvider;

    public final DependencySource<BlockingDispatcher> blockingDispatcherProvider;

    /**
     * Despite its name, this source supplies a SessionTimeKeeper, which is passed fourth to
     * SessionInitiator.
     */
    public final DependencySource<SessionTimeKeeper> backgroundDispatcherProvider;

    public final DependencySource<SessionRepository> repositoryProvider;

    public SessionInitiatorFactory(DependencySource<Installations> installationsProvider,
      DependencySource<SessionSettings> settingsProvider,
      DependencySource<BlockingDispatcher> blockingDispatcherProvider,
      DependencySource<SessionTimeKeeper> backgroundDispatcherProvider,
      DependencySource<SessionRepository> repositoryProvider) {
        this.installationsProvider = installationsProvider;
        this.settingsProvider = settingsProvider;
        this.blockingDispatcherProvider = blockingDispatcherProvider;
        this.backgroundDispatcherProvider = backgroundDispatcherProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SessionInitiatorFactory create(
            DependencySource<Installations> installationsProvider,
            DependencySource<SessionSettings> settingsProvider, DependencySource<BlockingDispatcher> blockingDispatcherProvider, DependencySource<SessionTimeKeeper> backgroundDispatcherProvider,
            DependencySource<SessionRepository> repositoryProvider) {
        return new SessionInitiatorFactory(installationsProvider, settingsProvider, blockingDispatcherProvider, backgroundDispatcherProvider, repositoryProvider);
    }

    public static SessionInitiator newInstance(Installations installations,
      SessionSettings settings, BlockingDispatcher blockingDispatcher,
      SessionTimeKeeper backgroundDispatcher, SessionRepository repository) {
        // Arguments are positional, so the order here must follow the SessionInitiator
        // constructor's parameters.
        return new SessionInitiator(installations, settings, blockingDispatcher, backgroundDispatcher, repository);
    }

    @Override
    public SessionInitiator get() {
        // All five sources are queried on every call in declaration order. Each call builds a
        // separate SessionInitiator.
        return newInstance(installationsProvider.get(), settingsProvider.get(), blockingDispatcherProvider.get(), backgroundDispatcherProvider.get(), repositoryProvider.get());
    }
}
