/*
 * Picks between the two SdkIntConditions branches; the factory singleton's create returns a new
 * SdkVersionSelector on each call.
 */
package app.billing;

public interface SdkIntSelector
{
    Object select(SdkIntConditions androidSdkIntConditions);

    final class SdkSelectorFactory
    {
        public static final SdkSelectorFactory instance = new SdkSelectorFactory();

        public final SdkIntSelector create() {
            return new SdkVersionSelector();
        }
    }
    static final SdkSelectorFactory factory = SdkSelectorFactory.instance;
}
