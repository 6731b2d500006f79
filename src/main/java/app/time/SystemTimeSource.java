/*
 * Each call to now() reads System.currentTimeMillis() and wraps the result in a new
 * CurrentTimeMillis.
 */
package app.time;

public final class SystemTimeSource implements TimeSource {
    @Override
    public CurrentTimeMillis now() {
        return new CurrentTimeMillis(System.currentTimeMillis());
    }
}
