/*
 * Resizes a CardView once, after layout, to the ad's configured width and height, each scaled by a
 * factor and clamped to the measured size of the enclosing LinearLayout. The listener removes
 * itself on its first callback, so later layout passes do not resize the card again.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import dortanex.tech.dsp.unfiled.AdConfig;
import util.SizeUtils;

public final class CardSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FullscreenAdActivity activity;
    final LinearLayout layout;
    final AdConfig config;
    final float scale;
    final CardView cardView;

    public CardSizeListener(FullscreenAdActivity activity, LinearLayout layout, AdConfig config, float scale, CardView cardView) {
        this.activity = activity;
        this.layout = layout;
        this.config = config;
        this.scale = scale;
        this.cardView = cardView;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws, so removal is only
        // attempted on a live one.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        // If the scaled width comes out as 600 and the layout measured 540, the card gets 540, so
        // it never exceeds its container.
        int width = Math.min(SizeUtils.scale(config.getWidth(), scale), layout.getMeasuredWidth());
        int height = Math.min(SizeUtils.scale(config.getHeight(), scale), layout.getMeasuredHeight());
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // Missing params start as WRAP_CONTENT only so there is an object to fill; both fields are
        // overwritten below.
        if (layoutParams == null) layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        boolean changed = false;
        if (layoutParams.width != width) {
            layoutParams.width = width;
            changed = true;
        }
        if (layoutParams.height != height) {
            layoutParams.height = height;
            changed = true;
        }
        // Setting layout params requests a new layout, so it is skipped when neither size changed.
        if (changed) {
            cardView.setLayoutParams(layoutParams);
        }
    }
}
