package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands;

import java.util.Arrays;
import java.util.Date;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.UtcTime;

/**
 * Generic payload of log queue messages.
 */
public class LogPayLoad implements IZigbeeDecoder {
	
	private final UtcTime timestamp = new UtcTime();
	private long logId;
	private long logLength;
	private byte[] logPayload;
	
	public LogPayLoad() {
		// empty
	}
	
	/**
	 * @return Date/Time when this log was created
	 */
	public final Date getTimestamp() {
		return this.timestamp.getDate();
	}
	
	/**
	 * @param timestamp
	 *            Date/Time when this log was created
	 */
	public final void setTimestamp(final Date timestamp) {
		this.timestamp.setDate(timestamp);
	}
	
	/**
	 * @return Log ID of current Log
	 */
	public final long getLogId() {
		return this.logId;
	}
	
	/**
	 * @param logId
	 *            Log ID of current Log
	 */
	public final void setLogId(final long logId) {
		this.logId = logId;
	}
	
	/**
	 * @return Length (bytes) of Log Payload
	 */
	public final long getLogLength() {
		return this.logLength;
	}
	
	/**
	 * @param logLength
	 *            Length (bytes) of Log Payload
	 */
	public final void setLogLength(final long logLength) {
		this.logLength = logLength;
	}
	
	/**
	 * @return The log payload, its content vendor specific (e.g. stored in the notification log)
	 */
	public final byte[] getLogPayload() {
		return this.logPayload;
	}
	
	/**
	 * @param logPayload
	 *            The log payload, its content vendor specific (e.g. stored in the notification log)
	 */
	public final void setLogPayload(final byte[] logPayload) {
		this.logPayload = logPayload;
	}
	
	@Override
	public final void decode(final ZigbeeFrameBuffer frameBuffer) throws ZigbeeParserException {
		// Fields are read in wire order: timestamp, log ID, log length, then payload; reordering
		// these reads shifts every later field.
		this.timestamp.decode(frameBuffer);
		// Both 32-bit fields are unsigned, so they are masked into a long, e.g. a raw int of -1
		// becomes 4294967295.
		this.logId = frameBuffer.getInt() & 0xFFFFFFFFL;
		this.logLength = frameBuffer.getInt() & 0xFFFFFFFFL;
		// All remaining bytes become the payload, whatever logLength says. With a length of 0 the
		// payload keeps its earlier value, which is null on a fresh instance.
		if (this.logLength > 0) {
			this.logPayload = frameBuffer.getRemainingByteArray();
		}
	}
	
	@Override
	public String toString() {
		return "LogPayLoad [timestamp=" + this.timestamp + ", logId=" + this.logId + ", logLength=" + this.logLength
			+ ", logPayload=" + Arrays.toString(this.logPayload) + "]";
	}
}
