package nl.garrivan.zigbee.xbee.api.frames;

import nl.garrivan.zigbee.xbee.IXbeeEncoder;
import nl.garrivan.zigbee.xbee.XbeeFrameBuffer;

/** 
 * Encode several AT commands
 */
public final class AtCommand implements IXbeeEncoder {

	/**
	 * Stored as a byte and written unchanged.
	 */
	private final byte frameId;
	private final String command; // always 2 chars
	private final byte[] payload;

	/**
	 * Create AT command with DEFAULT frameId 0x01, and no payload
	 * @param atCommand two letter AT command (@see XBee command table)
	 */
	public AtCommand(String atCommand) {
		// Uses the default frame id 1 with no payload.
		this((byte) 1, atCommand, null);
	}

	/**
	 * Create AT command with DEFAULT frameId 0x01
	 * @param atCommand two letter AT command (@see XBee command table)
	 * @param payload data payload associated with command
	 */
	public AtCommand(String atCommand, byte[] payload) {
		this((byte) 1, atCommand, payload);
	}
	
	/**
	 * Create AT command with no payload
	 * @param frameId frame id of the command
	 * @param atCommand two letter AT command (@see XBee command table)
	 */
	public AtCommand(byte frameId, String atCommand) {
		this(frameId, atCommand, null);
	}
	
	/**
	 * Create AT command
	 * @param frameId frame id of the command
	 * @param atCommand two letter AT command (@see XBee command table)
	 * @param payload data payload associated with command
	 */
	public AtCommand(byte frameId, String atCommand, byte[] payload) {
		// Rejects any command other than two chars. A null command throws NullPointerException
		// here.
		if( atCommand.length() != 2 ){
			throw new IllegalArgumentException("At command should always be to chars");
		}
		this.frameId = frameId;
		this.command = atCommand;		
		// The array is kept as given, so later changes by the caller show up in encode.
		this.payload = payload;
	}
	
	@Override
	public void encode(XbeeFrameBuffer fb) {
		// frame id
		fb.putByte(frameId);
		// cmd
		fb.putByte(command.getBytes()[0]);
		// Fixed order: frame id, the two command bytes, then any payload. A null payload writes
		// nothing after the command.
		fb.putByte(command.getBytes()[1]);
		// params (if any)
		if( payload != null ){
			fb.putByteArray(payload);
		}
	}
	
	@Override
	public String toString() {
		return "AT Command: " + command;
	}
	
}
