/*
 * Holds one ad's settings, fixed at construction. It is Serializable so the whole config can
 * travel as an Intent extra to the fullscreen activity.
 */
package dortanex.tech.dsp.unfiled;

import java.io.Serializable;

/**
 * One ad's settings. Sizes are in dp.
 */
public final class AdConfig implements Serializable {
    /**
     * Width and height are dp. The fullscreen test shows 300 by 250 dp at density 2 becoming a 600
     * by 500 pixel card.
     */
    private final int width;
    private final int height;
    private final boolean fullScreen;
    private final String content;
    private final String adType;
    private final int adFormat;

    public AdConfig(int width, int height, boolean fullScreen, String content, String adType, int adFormat) {
        this.width = width;
        this.height = height;
        this.fullScreen = fullScreen;
        this.content = content;
        this.adType = adType;
        this.adFormat = adFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    // HTML markup, a URL, or a video source
    public String getContent() {
        return content;
    }

    public String getAdType() {
        return adType;
    }

    public int getAdFormat() {
        return adFormat;
    }
}
