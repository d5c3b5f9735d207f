package c.a.a;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in: one Lottie animation under its short name, holding the real Lottie library's
 * LottieComposition.
 */
public class d_2 {

    final LottieComposition composition;

    private d_2(LottieComposition composition) {
        this.composition = composition;
    }

    public static class a_2 {

        /** Reads the animation's JSON file at fileName; null when it is missing or cannot be read. */
        public static d_2 a(String fileName) {
            try {
                LottieComposition composition = LottieCompositionFactory
                        .fromJsonInputStreamSync(new FileInputStream(fileName), null).getValue();
                return composition == null ? null : new d_2(composition);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
