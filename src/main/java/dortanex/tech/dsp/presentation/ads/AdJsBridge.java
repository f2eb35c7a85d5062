/*
 * Gives page scripts two methods. One returns the config's content string so the page can read its
 * ad source. The other turns an error reported by a script into a load failure for this renderer's
 * ad id.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.JavascriptInterface;

/**
 * What page scripts call as DortanexSDK.
 */
public final class AdJsBridge {
    final WebAdRenderer renderer;
    final AdLoadListener adLoadListener;

    public AdJsBridge(WebAdRenderer renderer, AdLoadListener adLoadListener) {
        this.renderer = renderer;
        this.adLoadListener = adLoadListener;
    }

    @JavascriptInterface
    public String getContent() {
        return renderer.config.getContent();
    }

    @JavascriptInterface
    public void onError(String message) {
        adLoadListener.onLoadFailed(renderer.adId, new Exception(message));
    }
}
