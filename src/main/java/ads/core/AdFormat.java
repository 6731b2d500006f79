package ads.core;

public enum AdFormat {
    BANNER(0),
    INTERSTITIAL(1),
    REWARDED(2),
    REWARDED_INTERSTITIAL(3),
    NATIVE(4),
    /**
     * Codes are not contiguous, since 5 is unused, so don't treat a code as an index into
     * values().
     */
    APP_OPEN_AD(6);

    public final int code;

    AdFormat(int code) {
        this.code = code;
    }

    /**
     * Finds the format associated with the given {@code code}, or null if there is none.
     *
     * @param code the code of the ad format
     */
    public static AdFormat fromCode(int code) {
        // Linear scan. Unknown codes, including 5, return null, so callers must check the result.
        AdFormat[] formats = AdFormat.values();
        for (AdFormat format : formats) {
            if (format.getCode() == code) {
                return format;
            }
        }
        return null;
    }

    /**
     * Returns the code of the ad format.
     */
    public int getCode() {
        return this.code;
    }
}
