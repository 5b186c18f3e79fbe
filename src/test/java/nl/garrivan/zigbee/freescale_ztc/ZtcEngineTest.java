/*
 * Tests ZtcEngine on its own. It checks the framing of a request, starting and disconnecting a
 * coordinator on the serial link, and the errors raised for requests and ports it refuses.
 */
package nl.garrivan.zigbee.freescale_ztc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import nl.garrivan.zigbee.XbeeRadio;
import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.types.Addr64;

import org.junit.Test;

public class ZtcEngineTest {

    @Test
    public void coordinatorOnASerialPortSendsFramedRequests() throws Exception {
        // start byte, payload, XOR of the payload
        assertArrayEquals(new int[] { 0x02, 0x01, 0x03, 0x02 }, new ZtcApiSerialize(new int[] { 0x01, 0x03 })
                .getByteArray());
        // try-with-resources closes the radio process even when an assertion fails.
        try (XbeeRadio radio = new XbeeRadio()) {
            final ZtcEngine engine = new ZtcEngine();
            engine.startCoordinator(XbeeRadio.LINK, 115200, new Addr64(0x1234L), 11);
            assertTrue(engine.isConnected());
            engine.sendRequest(new int[] { 0x01, 0x03 });
            engine.disconnect();
            // After disconnect, every thread named InputStreamThread gets two seconds to end, and
            // any still alive fails the test.
            for (final Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("InputStreamThread")) {
                    thread.join(2000);
                    assertFalse("receiver thread left running", thread.isAlive());
                }
            }
        }
    }

    @Test
    public void requestsThatCannotBeSentAreRefused() throws Exception {
        final ZtcEngine engine = new ZtcEngine();
        try {
            // This engine was never started, so the request is refused as not connected.
            engine.sendRequest(new int[] { 0x01 });
            fail("sent while not connected");
        } catch (final RuntimeException e) {
            assertEquals("XBee is not connected", e.getMessage());
        }
        try {
            // 0x100 is 256; on the same unconnected engine this raises the byte-size error, not
            // the connection error, so values are checked before the connection is.
            engine.sendRequest(new int[] { 0x100 });
            fail("sent a value over one byte");
        } catch (final RuntimeException e) {
            assertEquals("Packet values must not be greater than one byte (255): 256", e.getMessage());
        }
        try {
            engine.startCoordinator("/dev/ttyNOSUCHPORT", 115200, new Addr64(0x1234L), 11);
            fail("started on a missing port");
        } catch (final ZigbeeException e) {
            assertEquals("Serial port not found: /dev/ttyNOSUCHPORT", e.getMessage());
        }
    }
}
