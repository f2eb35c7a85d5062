/*
 * Passes the page's window close request to the renderer's callback. The callback is looked up on
 * each call, so one set after construction is still reached.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The ad page's window.close() closes the ad.
 */
public final class AdChromeClient extends WebChromeClient {
    final WebAdRenderer renderer;

    public AdChromeClient(WebAdRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onCloseWindow(WebView window) {
        AdCallback callback = WebAdRenderer.getCallback(renderer);
        if (callback != null) callback.onAdClosed();
    }
}
