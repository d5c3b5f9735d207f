/*
 * Forwards each call, with its arguments and results unchanged, to the MeasurementService given at
 * construction. It keeps no state of its own, so behaviour on null or bad input is whatever that
 * service does.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;

import app.analytics.sdk.client.internal.measurement.MeasurementService;

import java.util.List;
import java.util.Map;

public class a_2 {
  private final MeasurementService service;
  public a_2(MeasurementService baseService) {
    service = baseService;
  }

  public int a(String appId) {
    return this.service.getMaxUserProperties(appId);
  }

  /**
   * Goes to logEventInternal, while b with the same parameters goes to logEvent.
   */
  public void a(String origin, String name, Bundle params) {
    this.service.logEventInternal(origin, name, params);
  }

  public void b(String origin, String name, Bundle params) {
    this.service.logEvent(origin, name, params);
  }

  public void a(Bundle conditionalUserProperty) {
    this.service.setConditionalUserProperty(conditionalUserProperty);
  }

  public List<Bundle> a(String origin, String prefix) {
    return this.service.getConditionalUserProperties(origin, prefix);
  }

  public Map<String, Object> a(String origin, String prefix, boolean includeInternal) {
    return this.service.getUserProperties(origin, prefix, includeInternal);
  }

  /**
   * Passes the flag straight to setMeasurementEnabled.
   */
  public final void a(boolean enabled) {
    this.service.setMeasurementEnabled(enabled);
  }
}
