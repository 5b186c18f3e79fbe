/*
 * Tests how the device learns remote nodes through ZDP exchanges on the shared radio set up by
 * ApplianceOnRadio. Looking up an unknown address makes the bundle broadcast a request. The
 * appliance's answer leads to an active-endpoint request, then a request for the endpoint it
 * named. Only then is the node known and the listener told. Because the component is shared across
 * the class, a node learned in one test stays known in the next.
 */
package nl.garrivan.zigbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.profiles.ha.clusters.onoff.OnOffClusterClient;
import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;

import org.junit.Test;

public class DiscoveryTest extends ApplianceOnRadio {

    @Test
    public void lookupDiscoversTheApplianceAndItsEndpoint() throws Exception {
        // Collects the addresses passed to onNewDevice, so the callback can be checked after
        // discovery ends.
        final BlockingQueue<RemoteAddress> found = new LinkedBlockingQueue<RemoteAddress>();
        final ZigbeeDevice device = endpoint.getDevice();
        device.setListener(new ZigbeeDevice.Listener() {
            @Override
            public void onNewDevice(final RemoteAddress address) {
                found.add(address);
            }
        });
        assertNull(device.lookupDevice(ADDR));
        // substring(2) drops the first payload byte, which the test does not fix; the rest is the
        // appliance address 0013A20040AABBCC in reversed byte order, then 0000.
        assertEquals("CCBBAA4000A21300" + "0000", sentZdp("000000000000FFFF", "0000").substring(2));
        receiveZdp("8000", "0000" + "CCBBAA4000A21300" + "3412");
        assertEquals("3412", sentZdp(APPLIANCE, "0005").substring(2));
        receiveZdp("8005", "0100" + "3412" + "01" + "0A");
        // The endpoint 0x0A from the answer is sent back with the network address 0x1234 (3412 in
        // reversed order), before the node counts as found.
        assertEquals("3412" + "0A", sentZdp(APPLIANCE, "0004").substring(2));
        final RemoteAddress remote = new RemoteAddress(ADDR, new Addr16((short) 0x1234), 0x0A);
        // The expected address combines the 64-bit address, network address 0x1234 and endpoint
        // 0x0A, so all three must come out of the exchange.
        assertEquals(remote, found.poll());
        assertEquals(remote, device.lookupDevice(ADDR));

        // A frame on ZDP cluster 0x0013 naming the same node makes the bundle ask for its active
        // endpoints again.
        receiveZdp("0013", "07" + "3412" + "CCBBAA4000A21300" + "8E");
        assertEquals("3412", sentZdp(APPLIANCE, "0005").substring(2));
        // a vendor endpoint above 0x7F is kept as it is
        receiveZdp("8005", "0200" + "3412" + "01" + "F0");
        assertEquals("3412" + "F0", sentZdp(APPLIANCE, "0004").substring(2));
        assertEquals(0xF0, device.lookupDevice(ADDR).getEndpoint());
    }

    @Test
    public void activeEndpointsOfAnotherNodeAreDropped() throws Exception {
        final Addr64 other = new Addr64(0x0013A20040DDEEFFL);
        // The response comes from node 0013A20040DDEEFF at 0x5678 but names network address
        // 0x9999, so the bundle drops it and writes no answer.
        radio.send("91" + "0013A20040DDEEFF" + "5678" + "0000" + "8005" + "0000" + "01" + "0100" + "9999" + "01" + "0A");
        assertNull("answered a dropped response", radio.poll(1000));
        assertNull(endpoint.getDevice().lookupDevice(other));
        // lookupDevice on the unknown node started a broadcast; it is consumed here so that it
        // does not reach the next test.
        sentZdp("000000000000FFFF", "0000");
    }

    @Test
    public void commandToAnUnknownAddressStartsDiscoveryOnly() throws Exception {
        final OnOffClusterClient onOff = new OnOffClusterClient(endpoint);
        try {
            onOff.setOn(new Addr64(0x0013A20040000001L));
            fail("sent to an unknown address");
        } catch (final ZigbeeException e) {
            // The exception names the address as colon-separated bytes, and the OnOff command
            // itself is never queued.
            assertEquals("Address 00:13:A2:00:40:00:00:01 unknown", e.getMessage());
        }
        sentZdp("000000000000FFFF", "0000");
        assertNull("sent more than the NWK_addr_req", radio.poll(500));
    }
}
