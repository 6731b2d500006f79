package ads.core;

import h3.c1_2;

/**
 * Wraps the config built from an AdRequestBuilderBase. LoadAdTask passes adConfig on when loading.
 */
public class AdRequestHolder {

    public final c1_2 adConfig;

    public AdRequestHolder(AdRequestBuilderBase builder) {
        this.adConfig = new c1_2(builder.builder, null);
    }

    public final c1_2 getAdConfig() {
        return this.adConfig;
    }

    /**
     * Builder for {@link AdRequestHolder} objects.
     */
    public static class Builder extends AdRequestBuilderBase {

        @Override
        public Builder self() {
            return this;
        }

        /**
         * Creates an {@link AdRequestHolder} with the specifications from this builder.
         */
        public AdRequestHolder build() {
            // Each call makes a new holder, so one builder can produce several requests.
            return new AdRequestHolder(this);
        }
    }
}
