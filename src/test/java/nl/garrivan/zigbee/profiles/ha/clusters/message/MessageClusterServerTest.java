/*
 * Checks the frames the message server sends to display and cancel a text. It also checks that a
 * text of 255 characters is refused before anything is sent.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.message;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.security.InvalidParameterException;
import java.util.Arrays;

import nl.garrivan.zigbee.ApplianceOnRadio;

import org.junit.Test;

public class MessageClusterServerTest extends ApplianceOnRadio {

    @Test
    public void displayAndCancelAMessage() throws Exception {
        final MessageClusterServer server = new MessageClusterServer(endpoint);
        endpoint.getInputClusters().add(server);
        discover();

        server.displayMessage(ADDR, "Hi");
        // The text "Hi" is sent as its length 02, then its two bytes; the fields before it are
        // fixed in the expected frame.
        assertSent("0703", "09..00" + "00000000" + "00" + "00000000" + "FFFF" + "02" + "4869");
        server.cancelMessage(ADDR);
        assertSent("0703", "09..01" + "00000000" + "00");
    }

    @Test
    public void textOf255CharsIsRefused() throws Exception {
        // This server is not added to the input clusters, since the refusal happens before any
        // frame could be sent.
        final MessageClusterServer server = new MessageClusterServer(endpoint);
        discover();
        final char[] text = new char[255];
        Arrays.fill(text, 'x');
        try {
            server.displayMessage(ADDR, new String(text));
            fail("sent a text of 255 chars");
        } catch (final InvalidParameterException e) {
            // Nothing must reach the radio within 500 ms once the exception has been thrown.
            assertNull("sent a frame", radio.poll(500));
        }
    }
}
