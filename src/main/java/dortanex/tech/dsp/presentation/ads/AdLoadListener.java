/*
 * Told whether a renderer's ad loaded; a failure carries the ad id and its cause.
 */
package dortanex.tech.dsp.presentation.ads;

public interface AdLoadListener {
    void onLoadSuccess(WebAdRenderer renderer);

    void onLoadFailed(String adId, Exception e);
}
