/*
 * Decodes a partitioned-frame transfer from a frame buffer into a first-block flag, a partition
 * indicator and a data block. decode reads a control byte, whose bit 0x02 selects a one- or
 * two-byte indicator, then a length byte and that many data bytes.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.partition.commands;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.utils.StringUtils;

public final class TransferPartitionedFrame implements IZigbeeDecoder {

    private boolean firstBlock;
    private int partitionIndicator;
    private byte[] data;

    public boolean isFirstBlock() {
        return firstBlock;
    }

    public void setFirstBlock(boolean firstBlock) {
        this.firstBlock = firstBlock;
    }

    public int getPartitionIndicator() {
        return partitionIndicator;
    }

    /**
     * When the first-block flag is set this returns 0 whatever the indicator holds; otherwise it
     * returns the indicator.
     */
    public int getBlockIndex() {
        return firstBlock ? 0 : partitionIndicator;
    }

    public void setPartitionIndicator(int partitionIndicator) {
        this.partitionIndicator = partitionIndicator;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
        final byte val = fb.getByte();
        this.firstBlock = (val & 0x01) != 0;
        if ((val & 0x02) != 0) {
            // Masking keeps the value unsigned, so 0xFFFF reads as 65535 rather than -1.
            this.partitionIndicator = fb.getShort() & 0xFFFF;
        }
        else {
            this.partitionIndicator = fb.getByte() & 0xFF;
        }
        final int length = fb.getByte() & 0xFF;
        // Checking before reading turns a short payload into a parser error, and a length of 0
        // gives an empty array.
        if (fb.remaining() < length) {
            throw new ZigbeeParserException("Invalid octet length, expected " + length + " but is " + fb.remaining());
        }
        this.data = fb.getByteArray(length);
    }

    @Override
    public String toString() {
        return "TransferPartitionedFrame [firstBlock=" + firstBlock + ", partitionIndicator=" + partitionIndicator
                + ", data=" + "[" + StringUtils.byteArrayToHexString(data, 0, data.length) + "]" + "]";
    }

}
