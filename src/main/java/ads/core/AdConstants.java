/*
 * Defines one shared B3.d_2 constant, built from a key and 1L, plus a one-element array holding
 * it.
 */
package ads.core;

public abstract class AdConstants {
    public static final B3.d_2 ADDITIONAL_VIDEO_CSI_SIGNAL = new B3.d_2("additional_video_csi", 1L);

    public static final B3.d_2[] ADDITIONAL_VIDEO_CSI_SIGNALS = new B3.d_2[]{ADDITIONAL_VIDEO_CSI_SIGNAL};
}
