package com.google.android.gms.measurement.a;

import android.os.Bundle;

import app.analytics.sdk.client.internal.measurement.MeasurementService;

import java.util.List;
import java.util.Map;

/**
 * Each method forwards to one MeasurementService call with its arguments unchanged and returns
 * that result.
 */
public class a_2 {
  private final MeasurementService a;
  public a_2(MeasurementService baseService) {
    a = baseService;
  }

  public int a(String appId) {
    return this.a.getMaxUserProperties(appId);
  }

  /**
   * Same parameters as b: this one goes to logEventInternal, b goes to logEvent.
   */
  public void a(String origin, String name, Bundle params) {
    this.a.logEventInternal(origin, name, params);
  }

  public void b(String origin, String name, Bundle params) {
    this.a.logEvent(origin, name, params);
  }

  public void a(Bundle conditionalUserProperty) {
    this.a.setConditionalUserProperty(conditionalUserProperty);
  }

  public List<Bundle> a(String origin, String prefix) {
    return this.a.getConditionalUserProperties(origin, prefix);
  }

  public Map<String, Object> a(String origin, String prefix, boolean includeInternal) {
    return this.a.getUserProperties(origin, prefix, includeInternal);
  }

  public final void a(boolean enabled) {
    this.a.setMeasurementEnabled(enabled);
  }
}
