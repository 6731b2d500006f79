/*
 * On each onPost event, posts a PostingRunnable wrapping this listener to the handler that
 * Handlers.get returns for the owner's handler.
 */
package app.dimmer.posting;

import events.EventSource;

public final class PostingListener implements EventSource.Listener {

    public final Owner owner;

    public PostingListener(Owner owner) {
        this.owner = owner;
    }

    @Override
    public final void onPost() {
        Handlers.get(this.owner.handler).post(new PostingRunnable(this));
    }
}
