package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol;

import static org.junit.Assert.assertEquals;

import nl.garrivan.zigbee.ApplianceOnRadio;

import org.junit.Test;

public class ApplianceControlClusterClientTest extends ApplianceOnRadio {

    @Test
    public void stopSignalStateAndTimesReport() throws Exception {
        final ApplianceControlClusterClient client = new ApplianceControlClusterClient(endpoint);
        endpoint.getOutputClusters().add(client);
        discover();

        client.cancelCurrentCycle(ADDR);
        assertSent("001B", "11..0002");

        receive("001B", "09" + "40" + "01" + "03" + "00");
        assertEquals("10" + "40" + "0B" + "01" + "81", sent("001B"));

        // attribute 0x0102 as UINT_16 0x0245
        receive("001B", "08" + "41" + "0A" + "0201" + "21" + "4502");
        assertEquals("10" + "41" + "0B" + "0A" + "00", sent("001B"));
    }
}
