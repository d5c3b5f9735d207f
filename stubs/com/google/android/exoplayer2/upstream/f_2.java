package com.google.android.exoplayer2.upstream;

/**
 * Stand-in: a generic type of the video player library, under its short name. Nothing calls
 * a member of it.
 */
public interface f_2<T> {
}
