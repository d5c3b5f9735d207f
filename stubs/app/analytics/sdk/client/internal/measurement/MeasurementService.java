package app.analytics.sdk.client.internal.measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's measurement service, which can't be had here. It keeps in
 * memory what it is given and answers from that: events go to Android's log while recording is
 * on, and conditional user properties are kept by origin and name.
 */
public class MeasurementService {

    private static final String TAG = "MeasurementService";
    private static final int MAX_USER_PROPERTIES = 25;

    private final List<Bundle> properties = new ArrayList<>();
    private boolean enabled = true;

    public void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void logEvent(String origin, String name, Bundle params) {
        if (enabled) {
            Log.i(TAG, "event " + origin + " " + name + " " + params);
        }
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        if (enabled) {
            Log.i(TAG, "internal event " + origin + " " + name + " " + params);
        }
    }

    public void setConditionalUserProperty(Bundle property) {
        properties.add(new Bundle(property));
    }

    public List<Bundle> getConditionalUserProperties(String origin, String prefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : properties) {
            String name = property.getString("name", "");
            if (origin.equals(property.getString("origin")) && name.startsWith(prefix)) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Bundle property : getConditionalUserProperties(origin, prefix)) {
            String name = property.getString("name");
            if (includeInternal || !name.startsWith("_")) {
                values.put(name, property.get("value"));
            }
        }
        return values;
    }

    public int getMaxUserProperties(String appId) {
        return MAX_USER_PROPERTIES;
    }
}
