package nl.garrivan.zigbee.profiles.ha.clusters.partition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import nl.garrivan.zigbee.ApplianceOnRadio;
import nl.garrivan.zigbee.profiles.ha.clusters.time.TimeClusterServer;

import org.junit.Test;

public class PartitionClusterServerTest extends ApplianceOnRadio {

    @Test
    public void partitionedFrameIsAcknowledgedPerWindowAndHandedOn() throws Exception {
        endpoint.getInputClusters().add(new TimeClusterServer(endpoint));
        // transaction 0x50 carries a frame for the time cluster, acknowledged every 2 blocks
        receive("0016", "01" + "50" + "02" + "0A00" + "0400" + "20" + "02");
        assertEquals("10" + "50" + "0B" + "02" + "00", sent("0016"));
        // first block: 3 blocks in all
        receive("0016", "11" + "50" + "00" + "01" + "03" + "02" + "0060");
        assertNull(radio.poll(300));
        receive("0016", "11" + "50" + "00" + "00" + "01" + "01" + "00");
        assertEquals("19" + "50" + "00" + "00" + "00", sent("0016"));
        receive("0016", "11" + "50" + "00" + "00" + "02" + "02" + "0100");
        assertEquals("19" + "50" + "00" + "00" + "02", sent("0016"));
        // the whole frame, a read of TIME_STATUS, reaches the time server
        assertEquals("18" + "60" + "01" + "0100" + "00" + "18" + "05", sent("000A"));

        // a block lost from the first window is asked for again when the NACK timeout (3.7 s) ends
        receive("0016", "01" + "51" + "02" + "0A00" + "0400" + "20" + "02");
        assertEquals("10" + "51" + "0B" + "02" + "00", sent("0016"));
        receive("0016", "11" + "51" + "00" + "01" + "02" + "02" + "0060");
        assertEquals("19" + "51" + "00" + "00" + "00" + "01", sent("0016"));
    }
}
