/*
 * Pulls packet bytes one at a time from the given input stream, logs each with a label and counts
 * every byte it successfully reads. An end of stream in the middle of a packet becomes a
 * ZigbeeParserException rather than a returned value.
 */
package nl.garrivan.zigbee.freescale_ztc;

import java.io.IOException;
import java.io.InputStream;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZtcParser implements IZtcReader {

	// Logger logger object
	private static final Logger LOG = LoggerFactory
			.getLogger(ZtcParser.class);
	
	private final InputStream in;	
	private final boolean done = false;
	private int bytesRead;	
		
	public ZtcParser(final InputStream in) {		
		this.in = in;
	}

	public ZtcResponse parsePacket() throws IOException {
		int i = 0;

		while (true) {
			// The counter only labels the log lines ("Byte 0", "Byte 1", and so on), and the loop
			// is left only by an exception from read.
			read("Byte " + (i++));
		}
	}
 
	@Override
	public final int read(final String info) throws IOException {
		
		final int b = read();
		LOG.debug("Read " + info + " byte, val is 0x"
				+ Integer.toHexString(b));
		return b;
		
	}

	public final int read() throws IOException {
		
		final int b = in.read();	
		
		// InputStream.read returns -1 at end of stream, so the check ensures callers see only real
		// byte values, 0 to 255.
		if (b == -1) {
			throw new ZigbeeParserException(
					"Read -1 from input stream while reading packet!");
		}
		
		bytesRead++;
		return b;
		
	}
}
