package nl.garrivan.zigbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ZigbeeDeviceTest extends ApplianceOnRadio {

    @Test
    public void answersDescriptorAndActiveEndpointRequests() throws Exception {
        receiveZdp("0004", "07" + "0000" + "01");
        // endpoint 1, profile 0x0104, device 0x0050, version 0x0C, in: partition 0x0016, out: none
        assertEquals("07" + "00" + "0000" + "0A" + "01" + "0401" + "5000" + "0C" + "01" + "1600" + "00",
                sentZdp(APPLIANCE, "8004"));
        receiveZdp("0005", "08" + "0000");
        assertEquals("08" + "00" + "0000" + "01" + "01", sentZdp(APPLIANCE, "8005"));
    }

    @Test
    public void zclFramesTheEndpointCannotServeAreRefused() throws Exception {
        // read attributes on a cluster that endpoint 1 lacks
        receive("0300", "00" + "05" + "00" + "0000");
        assertEquals("10" + "05" + "0B" + "00" + "01", sent("0300"));
        // write attributes to the partition server
        receive("0016", "00" + "06" + "02" + "0000");
        assertEquals("10" + "06" + "0B" + "02" + "82", sent("0016"));
        // the same with default responses disabled
        receive("0300", "10" + "07" + "00" + "0000");
        receive("0016", "10" + "08" + "02" + "0000");
        assertNull("answered a sender that disabled default responses", radio.poll(1000));
    }
}
