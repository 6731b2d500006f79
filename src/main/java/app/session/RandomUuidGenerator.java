/*
 * Supplies version 4 UUIDs from UUID.randomUUID through a shared stateless instance.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

/**
 * This class generates random RFC4122 version 4 UUIDs.
 */
public final class RandomUuidGenerator implements UuidGenerator {
    public static final RandomUuidGenerator instance = new RandomUuidGenerator();

    @Override
    public UUID next() {
        final UUID result = UUID.randomUUID();
        // Checks that the platform call returned a non-null value.
        Intrinsics.checkNotNullExpressionValue(result, "randomUUID()");
        return result;
    }
}
