/*
 * Decodes a power profile state notification: a count byte followed by that many four-byte
 * records, each holding a record ID, a phase ID, a remote control flag and a state. Decode
 * rebuilds the record list on every call. The total profile number is derived from the list size
 * rather than stored.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands;

import java.util.ArrayList;
import java.util.List;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Power profile state notification command.
 */
public final class PowerProfileStateNotification implements IZigbeeDecoder {

    private final List<Record> records = new ArrayList<>();

    public int getTotalProfileNum() {
        return records.size();
    }

    public List<Record> getRecords() {
        return records;
    }

    public final class Record implements IZigbeeDecoder {

        private int recordId;
        private int phaseId;
        private boolean remoteControl;
        private EPowerProfileState state;

        public int getRecordId() {
            return recordId;
        }

        public int getPhaseId() {
            return phaseId;
        }

        public boolean isRemoteControl() {
            return remoteControl;
        }

        public EPowerProfileState getState() {
            return state;
        }

        @Override
        public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
            recordId = fb.getByte() & 0xFF;
            phaseId = fb.getByte() & 0xFF;
            // Any nonzero byte counts as true, not only 0x01.
            remoteControl = fb.getByte() != 0;
            // An unknown state byte throws here. That aborts the whole notification decode and
            // leaves the records decoded so far in the list.
            state = EPowerProfileState.getId(fb.getByte());
        }
    }

    @Override
    public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
        // The count byte is consumed before the list is cleared. For example, a count of 2 then
        // reads eight more bytes as two records.
        final int totalProfileNum = fb.getByte() & 0xFF;
        records.clear();
        for (int i = 0; i < totalProfileNum; i++) {
            Record record = new Record();
            record.decode(fb);
            records.add(record);
        }
    }

    @Override
    public String toString() {
        if (records.isEmpty()) {
            return "PowerProfile state (empty)";
        } else {
            String string = "PowerProfile state, records: " + records.size();
            for (Record record : records) {
                // Only the remote control flag and state of each record are shown; the record and
                // phase IDs are left out.
                string += String.format(" {remote: %s , state: %s}", record.remoteControl, record.state);
            }
            return string;
        }
    }
}
