package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands;

import java.util.Arrays;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Payload of log queue messages: the size of the log queue followed by the IDs of the logs in it.
 */
public class LogQueuePayLoad implements IZigbeeDecoder {
	
	private int logQueueSize;
	private long[] logIds;
	
	public LogQueuePayLoad() {
		// empty
	}
	
	/**
	 * @return number of log IDs in the log queue
	 */
	public int getLogQueueSize() {
		return this.logQueueSize;
	}
	
	/**
	 * @return array of log IDs in log queue
	 */
	public long[] getLogIds() {
		return this.logIds;
	}
	
	@Override
	public final void decode(final ZigbeeFrameBuffer frameBuffer) throws ZigbeeParserException {
		// The queue size is one unsigned byte (0 to 255); masking keeps 0xFF as 255 instead of -1.
		this.logQueueSize = frameBuffer.getByte() & 0xFF;
		// A size of 0 gives an empty array rather than null.
		this.logIds = new long[this.logQueueSize];
		for (int i = 0; i < this.logQueueSize; i++) {
			this.logIds[i] = frameBuffer.getInt() & 0xFFFFFFFFL;
		}
	}
	
	@Override
	public String toString() {
		return "LogQueuePayLoad [logQueueSize=" + this.logQueueSize + ", logIds=" + Arrays.toString(this.logIds) + "]";
	}
}
