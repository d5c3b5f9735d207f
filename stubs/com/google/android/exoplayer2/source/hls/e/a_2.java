package com.google.android.exoplayer2.source.hls.e;

/**
 * Stand-in: the video player library's holder of the one HLS playlist tracker factory, under its
 * short name.
 */
public final class a_2 {

    public static final e_2.a_2 a = new e_2.a_2() {
    };
}
