package c.a.a;

import com.airbnb.lottie.LottieDrawable;

/**
 * Stand-in: the Lottie animation drawable under its short name, a thin layer that hands each call
 * on to the real Lottie library's LottieDrawable.
 */
public class f_2 extends LottieDrawable {

    /** Drops the current animation. */
    public void a() {
        clearComposition();
    }

    /** Sets the position: 0 the start, 1 the end. */
    public void a(float progress) {
        setProgress(progress);
    }

    /** Sets the animation. */
    public void a(d_2 animation) {
        setComposition(animation.composition);
    }

    /** Installs the loader that gives the animation its images. */
    public void a(final b_2 loader) {
        setImageAssetDelegate(asset -> loader.a(new g_2(asset)));
    }
}
