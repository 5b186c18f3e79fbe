/*
 * Feeds a read-attributes request for cluster 000A to a TimeClusterServer added to the shared
 * endpoint, then matches the reply frame and checks that the returned time is within five seconds
 * of now.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nl.garrivan.zigbee.ApplianceOnRadio;

import org.junit.Test;

public class TimeClusterServerTest extends ApplianceOnRadio {

    @Test
    public void answersTimeAttributesAndRefusesOthers() throws Exception {
        endpoint.getInputClusters().add(new TimeClusterServer(endpoint));
        // TIME, TIME_STATUS, STANDARD_TIME (no value held) and an unknown attribute
        receive("000A", "00" + "31" + "00" + "0000" + "0100" + "0600" + "9900");
        final String answer = sent("000A");
        assertTrue(answer, answer.matches("1831010000" + "00E2.{8}" + "0100" + "001805" + "06008B" + "99008B"));
        // Offset 14 skips the header, attribute id, status and type, and the value is four bytes
        // in little-endian order.
        final String time = answer.substring(14, 22);
        long seconds = 0;
        // Reading bytes from last to first turns 04030201 into 0x01020304.
        for (int i = 3; i >= 0; i--) {
            seconds = (seconds << 8) | Long.parseLong(time.substring(2 * i, 2 * i + 2), 16);
        }
        // seconds since 2000-01-01 UTC
        assertEquals(System.currentTimeMillis() / 1000 - 946684800L, seconds, 5);
    }
}
