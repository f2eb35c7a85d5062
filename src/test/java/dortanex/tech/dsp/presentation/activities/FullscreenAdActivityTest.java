/*
 * Launches the fullscreen activity with a config and inspects the card it builds: the card's
 * WebView content, its pixel size, and the click and close paths. The xhdpi qualifier fixes the
 * density at 2, and the expected sizes depend on that.
 */
package dortanex.tech.dsp.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dortanex.tech.dsp.unfiled.AdConfig;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class FullscreenAdActivityTest {

    static FullscreenAdActivity start(AdConfig config) {
        Intent intent = new Intent()
                .putExtra(FullscreenAdActivity.EXTRA_CONFIG, config)
                .putExtra(FullscreenAdActivity.EXTRA_AD_ID, "ad1");
        // setup() runs the lifecycle through resume. Idling the main looper then runs pending work
        // such as the layout pass, so the card has its final size.
        FullscreenAdActivity activity = Robolectric.buildActivity(FullscreenAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static CardView card(FullscreenAdActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame's first child is the activity's LinearLayout, and that layout's first
        // child is the card, in the order onCreate added them.
        return (CardView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void showsBannerInCardOfConfiguredSize() {
        CardView card = card(start(new AdConfig(300, 250, false, "<b>hi</b>", "banner", 1)));
        WebView webView = (WebView) card.getChildAt(0);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<b>hi</b>"));
        // 300 by 250 dp at density 2 gives 600 by 500 pixels.
        assertEquals(600, card.getWidth());
        assertEquals(500, card.getHeight());
    }

    @Test
    public void clampsCardToLayout() {
        // 5000 dp would be 10000 pixels, more than the layout has, so the card should match the
        // layout's measured size instead.
        CardView card = card(start(new AdConfig(5000, 5000, false, "<b>hi</b>", "banner", 1)));
        ViewGroup layout = (ViewGroup) card.getParent();
        assertEquals(layout.getMeasuredWidth(), card.getWidth());
        assertEquals(layout.getMeasuredHeight(), card.getHeight());
    }

    @Test
    public void clickOpensUrlAndCloseFinishes() {
        FullscreenAdActivity activity = start(new AdConfig(300, 250, false, "<b>hi</b>", "banner", 1));
        WebView webView = (WebView) card(activity).getChildAt(0);
        // Calls the client as the WebView would when the page follows a link. The activity should
        // then start a view intent for that URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://shop.test/");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.test/", opened.getDataString());
        shadowOf(webView).getWebChromeClient().onCloseWindow(webView);
        assertTrue(activity.isFinishing());
    }
}
