/*
 * An implementation returns the current time as a CurrentTimeMillis; SystemTimeSource reads the
 * system clock.
 */
package app.time;

public interface TimeSource {
    CurrentTimeMillis now();
}
