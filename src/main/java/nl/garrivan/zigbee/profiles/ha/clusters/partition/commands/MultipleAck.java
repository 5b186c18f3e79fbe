/*
 * Builds and writes an acknowledgement made of a first frame ID followed by zero or more NACK IDs.
 * The constructor and addNackId record whether any ID exceeds 255, and encode then writes either a
 * 0x00 byte and one byte per ID, or a 0x01 byte and a short per ID.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.partition.commands;

import java.util.LinkedList;
import java.util.List;

import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public class MultipleAck implements IZigbeeEncoder {

    private final int firstFrameId;
    private final List<Integer> nackIds = new LinkedList<>();
    /**
     * Becomes true once any ID above 255 is seen and never resets, so all IDs share one width.
     */
    private boolean nackIdLength;

    public MultipleAck(int firstFrameId) {
        this.firstFrameId = firstFrameId;
        nackIdLength = firstFrameId > 255;
    }

    public void addNackId(int nackId) {
        nackIds.add(nackId);
        nackIdLength = (nackId > 255) ? true : nackIdLength;
    }

    @Override
    public void encode(ZigbeeFrameBuffer fb) {
        // Example: first ID 3 with NACK 300 sets the flag, so 3 is also written as a short.
        if (!nackIdLength) {
            fb.putByte((byte) 0x00);
            fb.putByte((byte) firstFrameId);
            for (Integer i : nackIds) {
                fb.putByte((byte) i.intValue());
            }
        }
        else {
            fb.putByte((byte) 0x01);
            fb.putShort((short) firstFrameId);
            for (Integer i : nackIds) {
                fb.putShort((short) i.intValue());
            }
        }

    }

    @Override
    public String toString() {
        return "MultipleAck [firstFrameId=" + firstFrameId + ", nackIdLength=" + nackIdLength + ", nackIds=" + nackIds + "]";
    }

}
