/*
 * Drives the power profile client through requests, attribute reads, profile and state
 * notifications, and schedule replies with the shared appliance. A single static listener turns
 * every callback into an entry in the heard queue, and heard() reads it in arrival order with a
 * time limit. Both tests add a client to the same shared endpoint and use this one listener.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.powerprofile;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nl.garrivan.zigbee.ApplianceOnRadio;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands.EPowerProfileState;
import nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands.PowerProfileNotification;
import nl.garrivan.zigbee.types.Addr64;

import org.junit.Test;

public class PowerProfileClusterClientTest extends ApplianceOnRadio {

    /**
     * Holds strings, states and headers alike, so each assertion compares against whatever type
     * its callback adds.
     */
    private static final BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();

    private static final PowerProfileClusterClient.Listener listener = new PowerProfileClusterClient.Listener() {
        @Override
        public void onEnergyRemote(final Addr64 addr, final boolean energyRemote) {
            heard.add("energyRemote " + energyRemote);
        }

        @Override
        public void onUpdatePowerProfileState(final Addr64 addr, final EPowerProfileState state) {
            heard.add(state);
        }

        @Override
        public void onSetScheduleConstrains(final Addr64 addr, final int stopBefore) {
            heard.add("stopBefore " + stopBefore);
        }

        @Override
        public void onSetDurationMinutes(final Addr64 addr, final int durationMinutes) {
            heard.add("duration " + durationMinutes);
        }

        @Override
        public void onSetPowerProfile(final Addr64 addr, final PowerProfileNotification powerProfile) {
            heard.add("phases " + powerProfile.getPhases().size());
        }

        @Override
        public void onDeviceRequestedSchedule(final Addr64 addr, final ZclHeader header) {
            heard.add(header);
        }
    };

    /**
     * Returns null after five seconds, which makes the following assertEquals fail.
     */
    private static Object heard() throws InterruptedException {
        return heard.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void powerProfileExchange() throws Exception {
        final PowerProfileClusterClient client = new PowerProfileClusterClient(endpoint, listener);
        endpoint.getOutputClusters().add(client);
        discover();

        client.sendPowerProfileRequest(ADDR);
        assertSent("001A", "11..0001");

        client.requestRemoteControllableState(ADDR);
        assertSent("001A", "10..000300");
        // ENERGY_FORMATTING as BITMAP_8, then ENERGY_REMOTE as BOOLEAN true
        receive("001A", "18" + "20" + "01" + "0200" + "00" + "18" + "01" + "0300" + "00" + "10" + "01");
        assertEquals("energyRemote true", heard());

        // one profile with phases of 30 and 45 minutes
        receive("001A", "09" + "21" + "00" + "01" + "01" + "02"
                + "0101" + "1E00" + "E803" + "6400" + "0000" + "0202" + "2D00" + "E803" + "6400" + "0000");
        assertEquals("phases 2", heard());
        assertEquals("duration 75", heard());
        // Frame control 09 leaves default responses on, so each of these frames is answered with
        // status 00 once the listener has been called.
        assertEquals("10" + "21" + "0B" + "00" + "00", sent("001A"));

        receive("001A", "09" + "22" + "04" + "01" + "01" + "01" + "01" + "03");
        assertEquals(EPowerProfileState.ENERGY_PHASE_RUNNING, heard());
        assertEquals("10" + "22" + "0B" + "04" + "00", sent("001A"));

        receive("001A", "09" + "23" + "06" + "01");
        final ZclHeader request = (ZclHeader) heard();
        assertEquals("10" + "23" + "0B" + "06" + "00", sent("001A"));
        // Passing the request header makes the reply reuse its transaction 0x23 with command 05;
        // the value 5 goes out as 0500.
        client.sendSchedule(ADDR, 5, request);
        assertEquals("01" + "23" + "05" + "010101" + "0500", sent("001A"));
        // Without a header a new transaction with command 04 is used, and the value -3 goes out as
        // 0100, that is 1.
        client.sendSchedule(ADDR, -3, null);
        assertSent("001A", "01..04" + "010101" + "0100");
    }

    @Test
    public void unknownServerCommandIsNotSupported() throws Exception {
        endpoint.getOutputClusters().add(new PowerProfileClusterClient(endpoint, listener));
        // Command 0x03 from the server has no handler, so the client answers with a default
        // response of status 0x81.
        receive("001A", "09" + "30" + "03" + "01");
        assertEquals("10" + "30" + "0B" + "03" + "81", sent("001A"));
    }
}
