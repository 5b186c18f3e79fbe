/*
 * Checks the exact ZCL payloads of the four OnOff client calls sent to the discovered appliance.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.onoff;

import static org.junit.Assert.assertEquals;

import nl.garrivan.zigbee.ApplianceOnRadio;

import org.junit.Test;

public class OnOffClusterClientTest extends ApplianceOnRadio {

    @Test
    public void commandsReachTheAppliance() throws Exception {
        final OnOffClusterClient onOff = new OnOffClusterClient(endpoint);
        endpoint.getOutputClusters().add(onOff);
        discover();
        onOff.setOn(ADDR);
        // The whole payload is compared, transaction number included, so the calls are expected to
        // number 00, 01, 02 and 03 in order.
        assertEquals("110001", sent("0006"));
        onOff.setOff(ADDR);
        assertEquals("110100", sent("0006"));
        onOff.toggle(ADDR);
        assertEquals("110202", sent("0006"));
        onOff.readState(ADDR);
        // readState sends a read of attribute 0x0000 rather than a cluster command.
        assertEquals("1003000000", sent("0006"));
    }
}
