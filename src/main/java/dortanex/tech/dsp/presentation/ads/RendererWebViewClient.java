/*
 * Turns every navigation the ad page attempts into a click report for the renderer's callback and
 * returns true, so the WebView never leaves the ad page. With no callback set, the click is
 * dropped.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import dortanex.tech.dsp.unfiled.AdWebViewClient;

/**
 * A link followed inside the ad is a click: the app hears it and the ad page stays.
 */
public class RendererWebViewClient extends AdWebViewClient {
    final WebAdRenderer renderer;

    public RendererWebViewClient(WebAdRenderer renderer) {
        this.renderer = renderer;
    }

    // The request form calls this one by default.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdCallback callback = WebAdRenderer.getCallback(renderer);
        if (callback != null) callback.onAdClicked(url);
        return true;
    }
}
