/*
 * Exercises a_2 over a real MeasurementService by checking the log lines written under that
 * service's tag and the values returned for stored bundles. It also checks that two classes expose
 * the same object in their static field a.
 */
package com.google.android.gms.measurement.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.analytics.sdk.client.internal.measurement.MeasurementService;

import com.google.android.exoplayer2.source.hls.e.c_2;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MeasurementFacadeTest {

    /**
     * Builds a bundle with origin, name and value string keys.
     */
    private static Bundle property(String origin, String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", origin);
        bundle.putString("name", name);
        bundle.putString("value", value);
        return bundle;
    }

    @Test
    public void callsReachTheMeasurementService() {
        a_2 facade = new a_2(new MeasurementService());
        facade.b("app", "open", new Bundle());
        facade.a("app", "_session", new Bundle());
        facade.a(false);
        facade.b("app", "hidden", new Bundle());

        // ShadowLog keeps what android.util.Log wrote during the test; of the four calls above,
        // only the first two are expected to leave lines, in call order.
        List<String> logged = ShadowLog.getLogsForTag("MeasurementService").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        assertEquals(2, logged.size());
        assertTrue(logged.get(0).startsWith("event app open"));
        assertTrue(logged.get(1).startsWith("internal event app _session"));

        facade.a(property("app", "level", "3"));
        facade.a(property("app", "_first", "yes"));
        facade.a(property("other", "level", "9"));
        // The third bundle has another origin, and "_first" does not start with "lev", so one
        // bundle is expected.
        List<Bundle> kept = facade.a("app", "lev");
        assertEquals(1, kept.size());
        assertEquals("3", kept.get(0).getString("value"));
        // With false, the name starting with an underscore is expected to be left out; with true,
        // both app names come back.
        assertEquals(Collections.singletonMap("level", "3"), facade.a("app", "", false));
        assertEquals(2, facade.a("app", "", true).size());
        assertEquals(25, facade.a("app-id"));
    }

    @Test
    public void hlsTrackerFactoryIsOneInstanceUnderBothNames() {
        assertNotNull(c_2.a);
        assertSame(com.google.android.exoplayer2.source.hls.e.a_2.a, c_2.a);
    }
}
