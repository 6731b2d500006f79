/*
 * A fluent base for building an ad request. Each setter forwards its value to one shared b1_2
 * builder and returns self() so calls can be chained. AdRequestHolder later reads that same
 * builder field to form its config.
 */
package ads.core;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import h3.b1_2;

public abstract class AdRequestBuilderBase {
    public final b1_2 builder = new b1_2();

    public AdRequestBuilderBase() {
        // Passes a fixed ID through the same r call that addTestDevice uses, so every new builder
        // starts with it already set.
        this.builder.r("B3EEABB8EE11C2BE770B684D95219ECB");
    }

    public abstract AdRequestBuilderBase self();

    public AdRequestBuilderBase setContentUrl(String contentUrl) {
        this.builder.p(contentUrl);
        return this.self();
    }

    public AdRequestBuilderBase addNetworkExtras(Class adapterClass, Bundle networkExtras) {
        this.builder.q(adapterClass, networkExtras);
        // Only when the adapter is AdMobAdapter and its bundle sets _emulatorLiveAds to true is
        // the fixed ID also passed to s. Other adapters stop after q.
        if (adapterClass.equals(AdMobAdapter.class) && networkExtras.getBoolean("_emulatorLiveAds")) {
            this.builder.s("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        return this.self();
    }

    public final AdRequestBuilderBase addTestDevice(String deviceId) {
        this.builder.r(deviceId);
        return this.self();
    }

    public final AdRequestBuilderBase setTagForChildDirected(boolean isDirected) {
        this.builder.t(isDirected);
        return this.self();
    }

    public final AdRequestBuilderBase setMuted(boolean isMuted) {
        this.builder.a(isMuted);
        return this.self();
    }
}
