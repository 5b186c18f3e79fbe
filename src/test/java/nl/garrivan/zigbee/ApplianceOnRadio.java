package nl.garrivan.zigbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import nl.garrivan.indesit.device.protocol.zigbee.IndesitDeviceProtocolZigbee;
import nl.garrivan.indesit.device.protocol.zigbee.IndesitDeviceProtocolZigbeeTest;
import nl.garrivan.zigbee.types.Addr64;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The component activated on the radio stand-in, with one appliance (0013A20040AABBCC, network
 * address 0x1234, endpoint 0x0A) that talks to it through frames.
 */
public abstract class ApplianceOnRadio {

    protected static final String APPLIANCE = "0013A20040AABBCC";
    protected static final Addr64 ADDR = new Addr64(0x0013A20040AABBCCL);
    /** Explicit addressing command from endpoint 1 to the appliance's endpoint 0x0A, profile HA. */
    private static final String TO_APPLIANCE = "1100" + APPLIANCE + "FFFE010A%s01040000";

    protected static XbeeRadio radio;
    protected static IndesitDeviceProtocolZigbee component;
    protected static ZigbeeEndpoint endpoint;

    @BeforeClass
    public static void activate() throws Exception {
        radio = new XbeeRadio();
        component = IndesitDeviceProtocolZigbeeTest.activate();
        assertEquals(IndesitDeviceProtocolZigbeeTest.AT_CH, radio.next());
        endpoint = component.getEndpoint();
    }

    @AfterClass
    public static void deactivate() {
        component.doDeactivate(IndesitDeviceProtocolZigbeeTest.config(XbeeRadio.LINK, false, false));
        radio.close();
    }

    /** A ZDP frame from the appliance. */
    protected static void receiveZdp(final String cluster, final String payload) throws IOException {
        radio.send("91" + APPLIANCE + "1234" + "0000" + cluster + "0000" + "01" + payload);
    }

    /** The payload of the next ZDP frame the bundle sends, checked against its destination. */
    protected static String sentZdp(final String destination, final String cluster) throws InterruptedException {
        return payload(radio.next(), "1100" + destination + "FFFE0000" + cluster + "00000000");
    }

    /** A ZCL frame from the appliance's endpoint 0x0A to endpoint 1. */
    protected static void receive(final String cluster, final String zcl) throws IOException {
        radio.send("91" + APPLIANCE + "1234" + "0A01" + cluster + "0104" + "01" + zcl);
    }

    /** The ZCL payload of the next frame the bundle sends to the appliance on the cluster. */
    protected static String sent(final String cluster) throws InterruptedException {
        return payload(radio.next(), String.format(TO_APPLIANCE, cluster));
    }

    /** Checks the next frame to the appliance on the cluster; '..' in the pattern matches any byte. */
    protected static void assertSent(final String cluster, final String pattern) throws InterruptedException {
        final String zcl = sent(cluster);
        assertTrue(zcl + " does not match " + pattern, zcl.matches(pattern));
    }

    private static String payload(final String frame, final String header) {
        assertTrue(frame + " does not start with " + header, frame.startsWith(header));
        return frame.substring(header.length());
    }

    /** Discovery as an appliance answers it; afterwards lookupDevice knows the appliance. */
    protected static RemoteAddress discover() throws Exception {
        final ZigbeeDevice device = endpoint.getDevice();
        if (device.lookupDevice(ADDR) == null) {
            sentZdp("000000000000FFFF", "0000");
            receiveZdp("8000", "0000" + "CCBBAA4000A21300" + "3412");
            sentZdp(APPLIANCE, "0005");
            receiveZdp("8005", "0100" + "3412" + "01" + "0A");
            sentZdp(APPLIANCE, "0004");
        }
        final RemoteAddress remote = device.lookupDevice(ADDR);
        assertNotNull(remote);
        assertNull("unexpected frame", radio.poll(0));
        return remote;
    }
}
