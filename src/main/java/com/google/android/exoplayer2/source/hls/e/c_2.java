/*
 * A final class implementing e_2 and f_2<Object>, exposing a_2.a as its e_2.a_2 constant.
 */
package com.google.android.exoplayer2.source.hls.e;

import com.google.android.exoplayer2.upstream.f_2;

public final class c_2 implements e_2, f_2<Object> {

  public static final e_2.a_2 a = com.google.android.exoplayer2.source.hls.e.a_2.a;

}
