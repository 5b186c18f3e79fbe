/*
 * Reads the identification attributes of the shared appliance and checks the three strings the
 * client derives from the answer.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.applianceidentification;

import static org.junit.Assert.assertEquals;

import nl.garrivan.zigbee.ApplianceOnRadio;

import org.junit.Test;

public class ApplianceIdentificationClusterClientTest extends ApplianceOnRadio {

    @Test
    public void readGivesModelSerialNumberAndIndustrialCode() throws Exception {
        final ApplianceIdentificationClusterClient client = new ApplianceIdentificationClusterClient(endpoint);
        endpoint.getOutputClusters().add(client);
        discover();

        client.readAttributes(ADDR);
        // The read request lists attribute ids 0x0015 and 0x0014, each in reversed byte order.
        assertSent("0B00", "10..00" + "1500" + "1400");
        // Before an answer arrives the model name is an empty string, not null.
        assertEquals("", client.getModelName(ADDR));
        // PART_NUMBER as 12 octets, MODEL as "WM123"
        receive("0B00", "18" + "50" + "01" + "1500" + "00" + "41" + "0C" + "0123456789ABCDEF01234567"
                + "1400" + "00" + "41" + "05" + "574D313233");
        // The answer is handled on another thread, so the test waits up to 50 × 100 ms = 5 s for
        // the model to appear.
        for (int i = 0; i < 50 && client.getModelName(ADDR).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("WM123", client.getModelName(ADDR));
        // The expected serial number and industrial code are runs of the hex digits of the 12
        // octets: digits 0–8 and digits 12–22.
        assertEquals("012345678", client.getSerialNumber(ADDR));
        assertEquals("CDEF0123456", client.getIndustrialCode(ADDR));
    }
}
