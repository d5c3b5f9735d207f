package com.google.android.exoplayer2.source.hls.e;

/**
 * Stand-in: the video player library's HLS playlist tracker type under its short name, with its
 * nested factory type a_2. Nothing calls a member of either.
 */
public interface e_2 {

    interface a_2 {
    }
}
