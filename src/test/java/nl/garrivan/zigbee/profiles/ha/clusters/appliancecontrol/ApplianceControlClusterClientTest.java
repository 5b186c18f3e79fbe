/*
 * Drives the appliance control client against the shared appliance. It sends the cancel command,
 * answers a command frame and an attribute report, then checks how the reported value is classed.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol;

import static org.junit.Assert.assertEquals;

import nl.garrivan.zigbee.ApplianceOnRadio;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.attributes.EAttributeId;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.attributes.TimeEncoding;
import nl.garrivan.zigbee.types.Uint16;

import org.junit.Test;

public class ApplianceControlClusterClientTest extends ApplianceOnRadio {

    @Test
    public void stopSignalStateAndTimesReport() throws Exception {
        final ApplianceControlClusterClient client = new ApplianceControlClusterClient(endpoint);
        // Adding the client to the output clusters is what routes frames from the appliance on
        // cluster 0x001B to it.
        endpoint.getOutputClusters().add(client);
        discover();

        client.cancelCurrentCycle(ADDR);
        // '..' skips the transaction number, which depends on earlier traffic.
        assertSent("001B", "11..0002");

        receive("001B", "09" + "40" + "01" + "03" + "00");
        // The command frame gets a default response (0x0B) with status 0x81 for command 0x01.
        assertEquals("10" + "40" + "0B" + "01" + "81", sent("001B"));

        // attribute 0x0002 as UINT_16 0x0205
        receive("001B", "08" + "41" + "0A" + "0200" + "21" + "0502");
        // The report (command 0x0A) is acknowledged with status 00, unlike the command frame
        // above.
        assertEquals("10" + "41" + "0B" + "0A" + "00", sent("001B"));
        // which a driver reads as the remaining time, relative: 2 hours 5 minutes
        assertEquals(EAttributeId.REMAINING_TIME, EAttributeId.getId((short) 0x0002));
        assertEquals(TimeEncoding.EType.RELATIVE, new TimeEncoding(new Uint16(0x0205)).getType());
    }
}
