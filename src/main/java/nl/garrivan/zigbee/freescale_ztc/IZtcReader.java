/*
 * Reads one int value, taking a description that implementations may use in logging.
 */
package nl.garrivan.zigbee.freescale_ztc;

import java.io.IOException;

public interface IZtcReader {
	int read(final String description) throws IOException;
}
