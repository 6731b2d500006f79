package app.billing;

import R5.e_2;

/**
 * The result is untyped, so callers must cast it to what they expect.
 */
public interface Provider
{
    Object provide(e_2 continuation);
}
