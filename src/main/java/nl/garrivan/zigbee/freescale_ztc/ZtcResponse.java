/*
 * Base type for responses that read their own bytes from an IZtcReader, given a byte count.
 */
package nl.garrivan.zigbee.freescale_ztc;

import java.io.IOException;

public abstract class ZtcResponse {

	public abstract void parse(final IZtcReader reader, final int bytesRead)
			throws IOException;
}
