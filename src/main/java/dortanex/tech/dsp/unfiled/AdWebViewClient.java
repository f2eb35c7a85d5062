package dortanex.tech.dsp.unfiled;

import android.webkit.WebViewClient;

/**
 * The SDK's WebViewClient type.
 */
public class AdWebViewClient extends WebViewClient {
}
