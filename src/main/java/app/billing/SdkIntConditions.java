/*
 * Pairs two alternative results; SdkVersionSelector evaluates exactly one of them.
 */
package app.billing;

public interface SdkIntConditions
{
    Object forNewerSdk();
    Object forOlderSdk();
}
