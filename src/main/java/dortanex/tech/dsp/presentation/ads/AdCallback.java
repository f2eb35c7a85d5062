/*
 * Implemented by the activity showing the ad; the ad's web clients call it.
 */
package dortanex.tech.dsp.presentation.ads;

/**
 * The app's events from a shown ad.
 */
public interface AdCallback {
    void onAdClicked(String url);

    void onAdClosed();
}
