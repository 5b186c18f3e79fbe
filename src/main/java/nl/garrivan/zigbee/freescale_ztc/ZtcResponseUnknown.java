/*
 * Reads and discards exactly bytesRead values from the reader, so a count of zero reads nothing.
 */
package nl.garrivan.zigbee.freescale_ztc;

import java.io.IOException;

public final class ZtcResponseUnknown extends ZtcResponse {

	@Override
	public void parse(IZtcReader reader, int bytesRead) throws IOException {
		for (int i = 0; i < bytesRead; i++) {
			reader.read("Ztc Response remaining bytes");
		}
	}
}
