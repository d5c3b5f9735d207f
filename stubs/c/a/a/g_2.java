package c.a.a;

import com.airbnb.lottie.LottieImageAsset;

/**
 * Stand-in: one image of a Lottie animation under its short name, over the real Lottie library's
 * LottieImageAsset.
 */
public class g_2 {

    private final LottieImageAsset asset;

    g_2(LottieImageAsset asset) {
        this.asset = asset;
    }

    /** The image's file name. */
    public String b() {
        return asset.getFileName();
    }
}
