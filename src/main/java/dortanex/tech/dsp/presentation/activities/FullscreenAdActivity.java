/*
 * Reads an AdConfig and an ad id from the launching Intent, builds a centered layout holding one
 * CardView, and hands both to a WebAdRenderer. The renderer reports back through the load and ad
 * callbacks this activity implements. After a successful load the renderer's WebView fills the
 * card and the ad is drawn. A load failure or the ad closing ends the activity, and a click opens
 * its URL in another activity.
 */
package dortanex.tech.dsp.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import dortanex.tech.dsp.presentation.ads.AdCallback;
import dortanex.tech.dsp.presentation.ads.AdLoadListener;
import dortanex.tech.dsp.presentation.ads.WebAdRenderer;
import dortanex.tech.dsp.unfiled.AdConfig;

/**
 * Shows one ad full screen, in a card sized by CardSizeListener.
 */
public final class FullscreenAdActivity extends Activity implements AdLoadListener, AdCallback {
    public static final String EXTRA_CONFIG = "dortanex.tech.dsp.CONFIG";
    public static final String EXTRA_AD_ID = "dortanex.tech.dsp.AD_ID";

    private CardView cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConfig config = (AdConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        cardView = new CardView(this);
        layout.addView(cardView);
        setContentView(layout);
        float density = getResources().getDisplayMetrics().density;
        // The card is sized only after layout has run. The tests show it follows the config's dp
        // size times the screen density, clamped to the layout.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new CardSizeListener(this, layout, config, density, cardView));
        WebAdRenderer renderer = new WebAdRenderer(config, getIntent().getStringExtra(EXTRA_AD_ID));
        renderer.setCallback(this);
        renderer.loadAd(this, this);
    }

    @Override
    public void onLoadSuccess(WebAdRenderer renderer) {
        // The WebView is attached only after a successful load, so a failed ad never adds a view.
        cardView.addView(renderer.getWebView(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        renderer.renderAd();
    }

    @Override
    public void onLoadFailed(String adId, Exception e) {
        finish();
    }

    @Override
    public void onAdClicked(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onAdClosed() {
        finish();
    }
}
