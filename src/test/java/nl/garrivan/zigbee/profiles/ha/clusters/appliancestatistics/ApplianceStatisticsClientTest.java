/*
 * Drives the appliance statistics client against the shared appliance. Log queue and log requests
 * go out, and queue responses, notifications and log responses come back. Notifications and
 * responses reach the listener, which puts them in a queue that the test reads with a time limit.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nl.garrivan.zigbee.ApplianceOnRadio;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands.LogNotification;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands.LogPayLoad;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands.LogResponse;
import nl.garrivan.zigbee.types.Addr64;

import org.junit.Test;

public class ApplianceStatisticsClientTest extends ApplianceOnRadio {

    @Test
    public void logsOfTheQueueAreRequestedAndHandedOn() throws Exception {
        // Both listener methods add to this one queue, so the test sees notifications and
        // responses in arrival order.
        final BlockingQueue<LogPayLoad> logs = new LinkedBlockingQueue<LogPayLoad>();
        final ApplianceStatisticsClient client = new ApplianceStatisticsClient(endpoint,
                new ApplianceStatisticsClient.Listener() {
                    @Override
                    public void onLogResponse(final Addr64 addr, final LogResponse logResponse) {
                        logs.add(logResponse);
                    }

                    @Override
                    public void onLogNotification(final Addr64 addr, final LogNotification logNotification) {
                        logs.add(logNotification);
                    }
                });
        // Registering the client routes frames on cluster 0x0B03 to it.
        endpoint.getOutputClusters().add(client);
        discover();

        client.sendCommandLogQueueRequest(ADDR);
        assertSent("0B03", "11..01");
        // log ids 3 and 9 are queued
        receive("0B03", "19" + "60" + "02" + "02" + "03000000" + "09000000");
        // log 5 of 2 bytes
        receive("0B03", "19" + "61" + "00" + "00000000" + "05000000" + "02000000" + "ABCD");
        // The listener runs on the receiving thread, so the test waits up to 5 s and fails on null
        // if nothing arrives.
        final LogPayLoad notification = logs.poll(5, TimeUnit.SECONDS);
        assertEquals(LogNotification.class, notification.getClass());
        assertEquals(5, notification.getLogId());
        assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xCD }, notification.getLogPayload());

        client.sendCommandLogRequest(ADDR);
        // The log request carries id 9, the second of the two ids in the queue response above, so
        // the client keeps that list between calls.
        assertSent("0B03", "11..00" + "09000000");
        receive("0B03", "19" + "62" + "01" + "00000000" + "09000000" + "01000000" + "EF");
        final LogPayLoad response = logs.poll(5, TimeUnit.SECONDS);
        assertEquals(LogResponse.class, response.getClass());
        assertEquals(9, response.getLogId());

        client.requestAttrLogMaxSize(ADDR);
        // Both attribute requests are reads: attribute 0x0000 here and 0x0001 next, in reversed
        // byte order.
        assertSent("0B03", "10..00" + "0000");
        client.requestAttrLogQueueMaxSize(ADDR);
        assertSent("0B03", "10..00" + "0100");
    }
}
