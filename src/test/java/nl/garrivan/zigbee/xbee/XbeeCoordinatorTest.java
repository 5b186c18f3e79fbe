/*
 * Starts an XbeeCoordinator on the XbeeRadio link and checks, in order, the frames each call
 * sends. It then runs an XbeeFrameTransceiver through initialize, start, stop and destroy, and
 * initializes it again after destroy.
 */
package nl.garrivan.zigbee.xbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import nl.garrivan.zigbee.XbeeRadio;

import org.junit.Test;

public class XbeeCoordinatorTest {

    @Test
    public void atCommandsReachTheRadio() throws Exception {
        try (XbeeRadio radio = new XbeeRadio()) {
            final XbeeCoordinator coordinator = new XbeeCoordinator();
            coordinator.start(XbeeRadio.LINK, 115200);
            // stop runs in finally, so the coordinator is stopped even when an assertion fails and
            // before the transceiver uses the same link.
            try {
                assertEquals(15, coordinator.getActiveChannel());
                assertEquals("08014348", radio.next());
                // permitJoining(true) sends two frames, and the first carries parameter FF.
                coordinator.permitJoining(true);
                assertEquals("08014E4AFF", radio.next());
                assertEquals("08014143", radio.next());
                coordinator.resetNetworkParameters(true);
                assertEquals("08014E5201", radio.next());
            } finally {
                coordinator.stop();
            }
            final XbeeFrameTransceiver transceiver = new XbeeFrameTransceiver(XbeeRadio.LINK, 115200);
            transceiver.initialize();
            transceiver.start();
            transceiver.stop();
            transceiver.destroy();
            assertFalse(transceiver.isInitialized());
            transceiver.initialize();
            transceiver.destroy();
        }
    }
}
