/*
 * Creates and drives the WebView that shows one ad described by an AdConfig. loadAd reads the
 * player.html asset once and caches it for all instances. It then switches to the UI thread to
 * build a WebView with JavaScript, a chrome client and a JavaScript bridge. URL content and
 * non-video ads report success at once, while video ads load the template and hand the listener to
 * VideoAdClient. renderAd then loads the real content: a URL directly, or an HTML wrapper from
 * buildHtml for format 1 banners and for format 2 ads.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdWebViewClient;
import util.AdUtils;

public final class WebAdRenderer {

    public final AdConfig config;

    public final String adId;

    private WebView webView;
    /**
     * The template is static, so it is shared by every renderer; after a failed read it stays null
     * and is read again on the next call.
     */
    private static String playerTemplate;

    private AdCallback callback;

    // 构造方法
    public WebAdRenderer(AdConfig config, String adId) {
        this.config = config;
        this.adId = adId;
    }

    /**
     * The script caps the container at the body size and runs again on every window resize; with a
     * 320-wide container and a 300-wide body, the container gets 300. Full-screen ads get no
     * script because their style is already 100%.
     */
    private static String buildResizeScript(
            double containerWidth,
            double containerHeight,
            boolean fullScreen
    ) {
        String script = "(function(){"
                + "var containerWidth = " + containerWidth + ";"
                + "var containerHeight = " + containerHeight + ";"
                + "var container = document.getElementById('adContainer');"
                + "function handleResize() {"
                + "   var bodyWidth = document.body.clientWidth;"
                + "   var bodyHeight = document.body.clientHeight;"
                + "   container.style.width = Math.min(containerWidth, bodyWidth);"
                + "   container.style.height = Math.min(containerHeight, bodyHeight);"
                + "}"
                + "window.addEventListener('resize', handleResize);"
                + "handleResize();"
                + "})();";
        return fullScreen ? "" : "<script>" + script + "</script>";
    }

    private String loadTemplate(Context context) {
        if (playerTemplate == null) {
            try (InputStream inputStream = context.getAssets().open("player.html");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine drops line breaks, so the template's lines are joined with no newline
                // between them.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                playerTemplate = stringBuilder.toString();
            } catch (IOException e) {
                // the template stays unset and the caller reports the failure
            }
        }
        return playerTemplate;
    }

    private String buildHtml(AdConfig adConfig) {
        double width = adConfig.getWidth();
        double height = adConfig.getHeight();
        boolean fullScreen = adConfig.isFullScreen();
        String src = adConfig.getContent();
        String css = "display: flex; justify-content: center; align-items: center; padding: 0; border: 0; margin: 0;position:relative;";
        // The sizes are doubles, so a 320 by 50 ad yields "width: 320.0px; height: 50.0px;"
        // followed by the shared centering css.
        String style = (fullScreen
                ? "width: 100%; height: 100%;"
                : "width: " + width + "px; height: " + height + "px;") + css;
        String resizeScript = buildResizeScript(width, height, fullScreen);
        // The body fills the viewport and centers the container, and the ad content is inserted
        // into the div as it is.
        return "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">" +
                "</head>" +
                "<body style=\"display: flex; justify-content: center; align-items: center;" +
                "width: 100vw; height: 100vh;" +
                "padding: 0; border: 0; margin: 0;overflow: hidden;\">" +
                "<div id=\"adContainer\" style=\"" + style + "\">" +
                src +
                "</div>" +
                resizeScript +
                "</body></html>";
    }

    public static AdCallback getCallback(WebAdRenderer renderer) {
        return renderer.callback;
    }

    private void configureWebView(WebView webView, AdLoadListener adLoadListener) {
        AdUtils.checkWebView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36");
        webView.setWebChromeClient(new AdChromeClient(this));
        // Page scripts reach the bridge under the name DortanexSDK.
        webView.addJavascriptInterface(new AdJsBridge(this, adLoadListener), "DortanexSDK");
    }

    private void setWebViewClient(WebView webView, AdWebViewClient webViewClient) {
        AdUtils.checkWebView(webView);
        // A null client leaves whatever client the WebView already has.
        if (webViewClient == null) return;
        webView.setWebViewClient(webViewClient);
    }

    public static WebView getWebView(WebAdRenderer renderer) {
        return renderer.webView;
    }

    public AdWebViewClient createWebViewClient() {
        return new RendererWebViewClient(this);
    }

    // 初始化WebView，完成所有前置操作
    public void loadAd(Activity activity, AdLoadListener adLoadListener) {
        // The template is read on the calling thread. If it cannot be read, failure is reported
        // right away and no WebView is made.
        String template = loadTemplate(activity);
        if (template == null) {
            adLoadListener.onLoadFailed(adId, new Exception("template == null"));
            return;
        }
        // The WebView is created and configured on the UI thread, so the webView field stays null
        // until this runnable runs; renderAd does nothing before then.
        activity.runOnUiThread(() -> {
            webView = new WebView(activity);
            configureWebView(webView, adLoadListener);
            // URL content is not loaded here; success is reported at once and renderAd later loads
            // the URL.
            if (config.getContent() != null && AdUtils.isUrl(config.getContent())) {
                setWebViewClient(webView, createWebViewClient());
                adLoadListener.onLoadSuccess(this);
                return;
            }
            if (config.getAdType().equals("video")) {
                // For video, success is not reported here; the listener goes to VideoAdClient
                // together with the loaded template.
                setWebViewClient(webView, new VideoAdClient(this, activity, adLoadListener));
                webView.loadDataWithBaseURL(
                        "https://adserver.example/ad",
                        template,
                        "text/html",
                        null, null
                );
            } else {
                // Other ad types succeed immediately, and their HTML is built only when renderAd
                // runs.
                setWebViewClient(webView, createWebViewClient());
                adLoadListener.onLoadSuccess(this);
            }
        });
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public WebView getWebView() {
        return webView;
    }

    public void renderAd() {
        String content = config.getContent();
        if (webView == null || content == null) return;
        if (AdUtils.isUrl(content)) {
            webView.loadUrl(content);
            return;
        }

        // Format 1 is rendered only for banners, and format 2 for any type; any other combination
        // loads nothing.
        if (config.getAdFormat() == 1 && config.getAdType().equals("banner")) {
            String html = buildHtml(config);
            webView.loadDataWithBaseURL(
                    "https://adserver.example/ad",
                    html,
                    "text/html",
                    null,
                    null
            );
            return;
        }

        if (config.getAdFormat() == 2) {
            String html = buildHtml(config);
            webView.loadDataWithBaseURL(
                    "https://adserver.example/ad",
                    html,
                    "text/html",
                    null,
                    null  // 使用默认编码
            );
        }
    }
}
