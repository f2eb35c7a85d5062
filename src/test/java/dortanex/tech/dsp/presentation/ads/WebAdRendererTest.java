/*
 * Drives loadAd against a plain activity and records each listener call as a string in events.
 * Each test can then assert exactly which outcomes were reported and in what order. Loaded pages
 * are read back from the shadow WebView.
 */
package dortanex.tech.dsp.presentation.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import dortanex.tech.dsp.unfiled.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class WebAdRendererTest {
    /**
     * JUnit creates a new instance for each test method, so events never carry over between tests.
     */
    final List<String> events = new ArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    final AdLoadListener listener = new AdLoadListener() {
        public void onLoadSuccess(WebAdRenderer renderer) { events.add("success"); }
        public void onLoadFailed(String adId, Exception e) { events.add("failed " + adId + " " + e.getMessage()); }
    };

    WebAdRenderer load(AdConfig config) {
        WebAdRenderer renderer = new WebAdRenderer(config, "ad1");
        renderer.loadAd(activity, listener);
        return renderer;
    }

    static String page(WebAdRenderer renderer) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(renderer.getWebView()).getLastLoadDataWithBaseURL();
        // Null when no data page was loaded, as for a native ad with format 1.
        return data == null ? null : data.data;
    }

    @Test
    public void htmlBannerRendersGeneratedPage() {
        WebAdRenderer renderer = load(new AdConfig(320, 50, false, "<b>hi</b>", "banner", 1));
        // Non-video ads report success during loadAd itself, before renderAd is called.
        assertEquals(List.of("success"), events);
        assertTrue(renderer.getWebView().getSettings().getJavaScriptEnabled());
        renderer.renderAd();
        String html = page(renderer);
        // The dp width and height appear in the container style as floats, so 320 becomes 320.0px.
        // The content sits directly before a script block.
        assertTrue(html.contains("<div id=\"adContainer\" style=\"width: 320.0px; height: 50.0px;"));
        assertTrue(html.contains("<b>hi</b></div><script>"));
    }

    @Test
    public void formatAndFullScreenDecideThePage() {
        WebAdRenderer native1 = load(new AdConfig(320, 50, false, "x", "native", 1));
        native1.renderAd();
        // A native ad with format 1 renders no data page. With format 2 and full screen, the page
        // fills 100% and carries no script.
        assertNull(page(native1));
        WebAdRenderer native2 = load(new AdConfig(320, 50, true, "x", "native", 2));
        native2.renderAd();
        assertTrue(page(native2).contains("style=\"width: 100%; height: 100%;"));
        assertFalse(page(native2).contains("<script>"));
    }

    @Test
    public void urlAdLoadsTheUrl() {
        WebAdRenderer renderer = load(new AdConfig(320, 50, false, "https://ads.test/a", "banner", 1));
        assertEquals(List.of("success"), events);
        renderer.renderAd();
        // Content that is an http or https URL is loaded as the WebView's URL.
        assertEquals("https://ads.test/a", shadowOf(renderer.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void videoReportsFirstOutcomeOfTemplate() {
        WebAdRenderer ok = load(new AdConfig(320, 480, true, "clip.mp4", "video", 2));
        // The video template is loaded during loadAd and reads its source through the bridge. The
        // outcome waits for the client callbacks, so events is still empty here.
        assertTrue(page(ok).contains("DortanexSDK.getContent()"));
        assertTrue(events.isEmpty());
        WebViewClient client = shadowOf(ok.getWebView()).getWebViewClient();
        client.onPageFinished(ok.getWebView(), "https://adserver.example/ad");
        // This late error is ignored because the client has already reported success.
        client.onReceivedError(ok.getWebView(), -2, "late", "https://adserver.example/ad");
        assertEquals(List.of("success"), events);

        events.clear();
        // Same check with the order reversed: the error arrives first, its message and the ad id
        // reach the listener, and the later finish is ignored.
        WebAdRenderer bad = load(new AdConfig(320, 480, true, "clip.mp4", "video", 2));
        client = shadowOf(bad.getWebView()).getWebViewClient();
        client.onReceivedError(bad.getWebView(), -2, "net::ERR", "https://adserver.example/ad");
        client.onPageFinished(bad.getWebView(), "https://adserver.example/ad");
        assertEquals(List.of("failed ad1 net::ERR"), events);
    }

    @Test
    public void pageScriptsReachTheBridge() {
        WebAdRenderer renderer = load(new AdConfig(320, 480, true, "clip.mp4", "video", 2));
        // The bridge object is registered on the WebView under the name page scripts use, and is
        // fetched here by that name.
        AdJsBridge bridge = (AdJsBridge) shadowOf(renderer.getWebView()).getJavascriptInterface("DortanexSDK");
        assertEquals("clip.mp4", bridge.getContent());
        // An error reported from a script goes straight to the listener with the renderer's ad id.
        bridge.onError("decode");
        assertEquals(List.of("failed ad1 decode"), events);
    }
}
