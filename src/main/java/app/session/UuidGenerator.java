package app.session;

import java.util.UUID;

/**
 * An object that generates and returns UUIDs.
 */
public interface UuidGenerator {
    /**
     * Each call returns a UUID.
     */
    UUID next();
}
