/*
 * Encodes and decodes the two-byte default response payload: the ID of the command being answered,
 * then a status code from the EZclStatus table. decode fills both fields from the buffer in that
 * order, and encode writes them back in the same order.
 */
package nl.garrivan.zigbee.commands;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class DefaultResponse implements IZigbeeEncoder, IZigbeeDecoder {

	public static enum EZclStatus {
		SUCCESS(0x00), FAILURE(0x01), UNKNOWN(0x02), NOT_AUTHORIZED(0x7e), RESERVED_FIELD_NOT_ZERO(0x7f),

		MALFORMED_COMMAND(0x80), UNSUP_CLUSTER_COMMAND(0x81), UNSUP_GENERAL_COMMAND(0x82),
		UNSUP_MANUF_CLUSTER_COMMAND(0x83), UNSUP_MANUF_GENERAL_COMMAND(0x84),

		INVALID_FIELD(0x85), UNSUPPORTED_ATTRIBUTE(0x86), INVALID_VALUE(0x87), READ_ONLY(0x88), INSUFFICIENT_SPACE(0x89),
		DUPLICATE_EXISTS(0x8a), NOT_FOUND(0x8b), UNREPORTABLE_ATTRIBUTE(0x8c), INVALID_DATA_TYPE(0x8d),
		INVALID_SELECTOR(0x8e), WRITE_ONLY(0x8f),

		INCONSISTENT_STARTUP_STATE(0x90), DEFINED_OUT_OF_BAND(0x91),

		HARDWARE_FAILURE(0xc0), SOFTWARE_FAILURE(0xc1), CALIBRATION_ERROR(0xc2)
		;

		private int value;
		private EZclStatus(int value) {
			this.value = value;
		}

		public int getValue(){
			return this.value;
		}

		/**
		 * Linear scan over the constants; an unlisted code is reported in hex, e.g. 3 gives
		 * "Unknown status ID: 0x03".
		 */
		public static EZclStatus getId(int value) throws ZigbeeParserException {
			for(EZclStatus id: values()) {
				if(value == id.getValue()) {
					return id;
				}
			}

			throw new ZigbeeParserException(String.format("Unknown status ID: 0x%02X", value));
		}
	}

	private int command;
	private EZclStatus status;

	/**
	 * Leaves status null, so decode must run before encode, which dereferences status.
	 */
	public DefaultResponse() {
	}

	public DefaultResponse(byte command, EZclStatus status) {
		this.command = command;
		this.status = status;
	}

	@Override
	public void encode(ZigbeeFrameBuffer buffer) {
		buffer.putByte((byte) this.command);
		buffer.putByte((byte) this.status.getValue());
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		// Masking with 0xff turns the signed byte into 0..255, so a wire 0x81 is looked up as 129
		// rather than -127 and matches UNSUP_CLUSTER_COMMAND.
		this.command = fb.getByte() & 0xff;
		this.status = EZclStatus.getId(fb.getByte() & 0xff);
	}

	@Override
	public String toString() {
		return "DefaultResponse [command=" + this.command + ", status=" + this.status + "]";
	}
}
