/*
 * Tests the component's lifecycle against a radio process on a serial link, by reading the frames
 * the component writes to that link. One XbeeRadio is opened for the whole class and shared by
 * every test. Each test must therefore consume the frames it causes and deactivate its component,
 * or leftover frames and an open port carry into the next test. The static config and activate
 * helpers are public so that other test classes build the component the same way. Activation with
 * a real port first writes AT_CH, enabling pairing adds a second frame, and stub mode writes
 * nothing.
 */
package nl.garrivan.indesit.device.protocol.zigbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import nl.garrivan.zigbee.XbeeRadio;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.profiles.ha.clusters.partition.PartitionClusterServer;

import org.flexiblepower.time.TimeService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class IndesitDeviceProtocolZigbeeTest {

    /**
     * The frame each activation on a real port writes first; tests read it with radio.next()
     * before checking any later frame, because the radio's queue is strictly ordered.
     */
    public static final String AT_CH = "08014348";

    /**
     * Opened before any component, since the XbeeRadio constructor waits until the link file
     * exists and the component needs that link to open its port.
     */
    private static XbeeRadio radio;

    @BeforeClass
    public static void startRadio() throws Exception {
        radio = new XbeeRadio();
    }

    @AfterClass
    public static void stopRadio() {
        radio.close();
    }

    /**
     * Builds the property map that doActivate, doModified and doDeactivate all read; only port,
     * enablePairing and stubMode vary, and baudrate is always 115200.
     */
    public static Map<String, Object> config(final String port, final boolean enablePairing, final boolean stubMode) {
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("port", port);
        properties.put("baudrate", 115200);
        properties.put("enablePairing", enablePairing);
        properties.put("stubMode", stubMode);
        return properties;
    }

    /** The component with its references bound and activated, as the OSGi host does it. */
    public static IndesitDeviceProtocolZigbee activate(final Map<String, Object> properties) {
        final IndesitDeviceProtocolZigbee component = new IndesitDeviceProtocolZigbee();
        component.setTimeService(new TimeService() {
        });
        // The time service and executor are set before doActivate, as the bound references must be
        // in place when activation starts the engine.
        component.setExecutor(Executors.newSingleThreadScheduledExecutor());
        component.doActivate(properties);
        return component;
    }

    public static IndesitDeviceProtocolZigbee activate() {
        return activate(config(XbeeRadio.LINK, false, false));
    }

    /**
     * Scans every live thread for the exact name "XBeeFrameReceiver", so tests can show that
     * stopping the engine also ended its receiving thread.
     */
    private static boolean receiverRunning() {
        for (final Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("XBeeFrameReceiver")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void activationOpensTheRadioAndServesEndpointOne() throws Exception {
        final IndesitDeviceProtocolZigbee component = activate();
        try {
            assertEquals(AT_CH, radio.next());
            final ZigbeeEndpoint endpoint = component.getEndpoint();
            assertEquals(1, endpoint.getEndpointId());
            assertEquals(0x0104, endpoint.getProfileId());
            assertEquals(0x0050, endpoint.getDeviceId());
            assertTrue(endpoint.findCluster(0x0016, true) instanceof PartitionClusterServer);
            // getInstance hands back the component that was last activated, which shows that
            // doActivate registers itself statically.
            assertSame(component, IndesitDeviceProtocolZigbee.getInstance());
        } finally {
            // Deactivation sits in finally so the port is released even when an assertion fails;
            // otherwise the next test could not open it again.
            component.doDeactivate(config(XbeeRadio.LINK, false, false));
        }
    }

    @Test
    public void pairingBroadcastsPermitJoiningForSixtySeconds() throws Exception {
        final IndesitDeviceProtocolZigbee component = activate(config(XbeeRadio.LINK, true, false));
        try {
            assertEquals(AT_CH, radio.next());
            // The second frame is matched exactly: the fixed header, then 003C00, where 0x3C is
            // 60, the sixty seconds in the test name.
            assertEquals("1100000000000000FFFFFFFE0000003600000000" + "003C00", radio.next());
        } finally {
            component.doDeactivate(config(XbeeRadio.LINK, true, false));
        }
    }

    @Test
    public void modifiedConfigurationBuildsANewEngine() throws Exception {
        final IndesitDeviceProtocolZigbee component = activate();
        try {
            assertEquals(AT_CH, radio.next());
            final ZigbeeEndpoint before = component.getEndpoint();
            // Changing the configuration rebuilds the engine: AT_CH is written again, then the
            // pairing frame, and the endpoint is a new object.
            component.doModified(config(XbeeRadio.LINK, true, false));
            assertEquals(AT_CH, radio.next());
            assertTrue(radio.next().startsWith("1100000000000000FFFFFFFE00000036"));
            assertNotSame(before, component.getEndpoint());
            // to stub mode: the running engine is stopped
            component.doModified(config(XbeeRadio.LINK, true, true));
            assertTrue("receiver thread still running", !receiverRunning());
        } finally {
            component.doDeactivate(config(XbeeRadio.LINK, true, false));
        }
    }

    @Test
    public void deactivationClosesThePortSoItOpensAgain() throws Exception {
        // The AT_CH from this activation is still queued after deactivation, so it is read
        // afterwards.
        activate().doDeactivate(config(XbeeRadio.LINK, false, false));
        assertEquals(AT_CH, radio.next());
        assertTrue("receiver thread still running", !receiverRunning());
        final IndesitDeviceProtocolZigbee component = activate();
        // A second AT_CH on the same link proves that the port was closed and could be opened
        // again.
        assertEquals(AT_CH, radio.next());
        component.doDeactivate(config(XbeeRadio.LINK, false, false));
    }

    @Test
    public void unknownPortLeavesTheComponentActiveWithoutEndpoint() {
        // A port that does not exist does not make doActivate throw; the component is registered
        // but has no engine endpoint.
        final IndesitDeviceProtocolZigbee component = activate(config("/dev/ttyNOSUCHPORT", false, false));
        assertSame(component, IndesitDeviceProtocolZigbee.getInstance());
        assertNull(component.getEndpoint());
        component.doDeactivate(config("/dev/ttyNOSUCHPORT", false, false));
    }

    @Test
    public void stubModeActivatesWithoutOpeningAPort() throws Exception {
        final IndesitDeviceProtocolZigbee component = activate(config(XbeeRadio.LINK, false, true));
        assertSame(component, IndesitDeviceProtocolZigbee.getInstance());
        // No frame within 1.5 s means stub mode neither opened the port nor wrote AT_CH.
        assertNull("stub mode opened the radio", radio.poll(1500));
        try {
            // In stub mode getEndpoint throws NullPointerException instead of returning null as
            // with an unknown port, so it reaches through an engine that was never built.
            component.getEndpoint();
            fail("stub mode built an engine");
        } catch (final NullPointerException e) {
            // no engine in stub mode
        }
        component.doDeactivate(config(XbeeRadio.LINK, false, true));
    }
}
