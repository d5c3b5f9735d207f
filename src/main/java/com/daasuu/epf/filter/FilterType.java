/*
 * Names the two kinds of GlFilter, each reported by its getFilterType.
 */
package com.daasuu.epf.filter;

public enum FilterType {
    TRANSITION,
    LOTTIE
}
