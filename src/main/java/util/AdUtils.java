/*
 * Static checks: whether content counts as an http or https URL, and that a WebView exists.
 */
package util;

import android.webkit.URLUtil;
import android.webkit.WebView;

public final class AdUtils {
    // true for http and https URLs
    public static boolean isUrl(String content) {
        return URLUtil.isNetworkUrl(content);
    }

    public static void checkWebView(WebView webView) {
        if (webView == null) throw new IllegalStateException("webView == null");
    }
}
