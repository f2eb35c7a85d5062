/*
 * Adds load reporting for the video template to the click-handling client. One shared flag makes
 * the two callbacks exclude each other. In the tests, finishing and then erroring reports only
 * success, and erroring and then finishing reports only the failure.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Reports the video template's load: success when the page has finished, failure when the main
 * page fails. Only the first outcome is reported.
 */
public final class VideoAdClient extends RendererWebViewClient {
    final AdLoadListener adLoadListener;
    /**
     * Set by whichever callback fires first and never cleared, so one client reports at most once.
     */
    private boolean reported;

    public VideoAdClient(WebAdRenderer renderer, Activity activity, AdLoadListener adLoadListener) {
        super(renderer);
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (reported) return;
        reported = true;
        adLoadListener.onLoadSuccess(renderer);
    }

    // The request form calls this one for the main frame by default.
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (reported) return;
        reported = true;
        adLoadListener.onLoadFailed(renderer.adId, new Exception(description));
    }
}
