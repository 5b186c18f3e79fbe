/*
 * Holds a ZCL frame header and converts it to and from a frame buffer. encode packs four flags
 * into one frame-control byte, writes the manufacturer code only when that flag is set, then
 * writes the sequence number and the command id as single bytes. decode reads the same fields in
 * the same order. The constructors that take a byte or a direction all funnel into the int
 * constructor, and the manufacturer fields can only be set through setters.
 */
package nl.garrivan.zigbee.frames.zcl;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public class ZclHeader {

    private boolean serverToClient;
    private boolean clusterSpecific;
    private boolean defaultResponseDisabled;
    private boolean manufacturerSpecific;
    private int manufacturerCode;

    private int sequenceNumber;

    private int commandId;

    public ZclHeader() {
        // empty constructor for decoding
    }

    /**
     * The int is narrowed to a byte before delegating, so 300 becomes 44. The byte overload then
     * widens it again with sign extension, so 200 is stored as -56, and encode still writes 0xC8.
     */
    public ZclHeader(final int sequenceNumber, final byte commandId, final boolean clusterSpecific,
            final ECommandDirection direction, final boolean defaultResponseDisabled) {
        this((byte) sequenceNumber, commandId, clusterSpecific, direction, defaultResponseDisabled);
    }

    public ZclHeader(final byte sequenceNumber, final byte commandId, final boolean clusterSpecific,
            final ECommandDirection direction, final boolean defaultResponseDisabled) {
        // serverToClient is true only for SERVER_TO_CLIENT, and a null direction gives false. A
        // byte commandId is sign-extended just like the sequence number.
        this(sequenceNumber, commandId, clusterSpecific, direction == ECommandDirection.SERVER_TO_CLIENT, defaultResponseDisabled);
    }

    public ZclHeader(final int sequenceNumber, final int commandId, final boolean clusterSpecific, final boolean serverToClient,
            final boolean defaultResponseDisabled) {
        this.sequenceNumber = sequenceNumber;
        this.commandId = commandId;
        this.clusterSpecific = clusterSpecific;
        this.serverToClient = serverToClient;
        this.defaultResponseDisabled = defaultResponseDisabled;
    }

    public boolean isServerToClient() {
        return this.serverToClient;
    }

    public void setServerToClient(final boolean serverToClient) {
        this.serverToClient = serverToClient;
    }

    public boolean isClusterSpecific() {
        return this.clusterSpecific;
    }

    public void setClusterSpecific(final boolean clusterSpecific) {
        this.clusterSpecific = clusterSpecific;
    }

    public boolean isDefaultResponseDisabled() {
        return this.defaultResponseDisabled;
    }

    public void setDefaultResponseDisabled(final boolean defaultResponseDisabled) {
        this.defaultResponseDisabled = defaultResponseDisabled;
    }

    public boolean isManufacturerSpecific() {
        return this.manufacturerSpecific;
    }

    public void setManufacturerSpecific(final boolean manufacturerSpecific) {
        this.manufacturerSpecific = manufacturerSpecific;
    }

    public int getManufacturerCode() {
        return this.manufacturerCode;
    }

    public void setManufacturerCode(final int manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public void setSequenceNumber(final int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getCommandId() {
        return this.commandId;
    }

    public void setCommandId(final int commandId) {
        this.commandId = commandId;
    }

    /**
     * Bit 0 is cluster-specific, bit 2 manufacturer-specific, bit 3 server-to-client and bit 4
     * default response disabled, and bit 1 is never set. For example, a cluster-specific
     * server-to-client header gives 0b1001, which is 0x09.
     */
    public final void encode(final ZigbeeFrameBuffer buffer) {
        int frameControl = 0x0000;
        frameControl |= (this.clusterSpecific ? 0b0001 : 0);
        frameControl |= (this.manufacturerSpecific ? 0b0100 : 0);
        frameControl |= (this.serverToClient ? 0b1000 : 0);
        frameControl |= (this.defaultResponseDisabled ? 0b10000 : 0);

        buffer.putByte((byte) frameControl);
        if (this.manufacturerSpecific) {
            // The manufacturer code goes out as a short in the buffer's byte order, which
            // ZigbeeFrameBuffer sets to little-endian.
            buffer.putShort((short) this.manufacturerCode);
        }
        buffer.putByte((byte) this.sequenceNumber);
        buffer.putByte((byte) this.commandId);
    }

    public final void decode(final ZigbeeFrameBuffer buffer) throws ZigbeeParserException {
        // The byte is sign-extended into an int, but only the low five bits are tested, so the
        // sign does not change the flags.
        final int frameControl = buffer.getByte();

        this.clusterSpecific = (frameControl & 0b0001) != 0;
        this.manufacturerSpecific = (frameControl & 0b0100) != 0;
        this.serverToClient = (frameControl & 0b1000) != 0;
        this.defaultResponseDisabled = (frameControl & 0b10000) != 0;

        if (this.manufacturerSpecific) {
            // Masking turns the signed short into 0 to 65535, so a read of -1 becomes 65535. When
            // the flag is clear, the field keeps whatever value it had.
            this.manufacturerCode = buffer.getShort() & 0xFFFF;
        }
        // Masked to 0 to 255, so a decoded header holds 200 where the byte constructor would have
        // stored -56.
        this.sequenceNumber = buffer.getByte() & 0xFF;
        this.commandId = buffer.getByte() & 0xFF;
    }

    @Override
    public String toString() {
        return "ZclHeader [clusterSpecific=" + this.clusterSpecific + ", commandId=" + this.commandId + ", defaultResponseDisabled="
                + this.defaultResponseDisabled + ", manufacturerCode=" + this.manufacturerCode + ", manufacturerSpecific="
                + this.manufacturerSpecific + ", sequenceNumber=" + this.sequenceNumber + ", serverToClient=" + this.serverToClient + "]";
    }
}
