/*
 * Decodes ZCL attribute records straight from bytes, without a radio, and checks which records
 * reach getAttribute. A report keeps the Uint16 record and drops the other type. A read response
 * drops failed records and types it has no case for.
 */
package nl.garrivan.zigbee.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.Uint16;

import org.junit.Test;

public class AttributeRecordsTest {

    /**
     * Turns each pair of hex digits into one byte; an odd trailing digit is ignored by the halved
     * length.
     */
    private static ZigbeeFrameBuffer frame(final String hex) {
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new ZigbeeFrameBuffer(bytes);
    }

    @Test
    public void reportKeepsUint16ValuesAndSkipsOtherTypes() throws Exception {
        final ReportAttribute report = new ReportAttribute();
        // Records are id, type, value: id 0x0018 of type 0x18 with value 01, then id 0x0102 of
        // type 0x21 with value bytes 4502, read as 0x0245.
        report.decode(frame("1800" + "18" + "01" + "0201" + "21" + "4502"));
        assertEquals(0x0245, ((Uint16) report.getAttribute((short) 0x0102)).getValue());
        assertNull(report.getAttribute((short) 0x0018));
    }

    @Test
    public void readResponseSkipsFailedRecordsAndTypesWithoutCase() throws Exception {
        final ReadAttributesResponse response = new ReadAttributesResponse();
        // Record 0x0000 has status 0x86 and no type or value, so the decoder must step over just
        // the id and status to keep the next records aligned; 0x0002 has type 0x18 and is dropped,
        // and 0x0003 is a type 0x10 Boolean true.
        response.decode(frame("0000" + "86" + "0200" + "00" + "18" + "01" + "0300" + "00" + "10" + "01"));
        assertNull(response.getAttribute((short) 0x0000));
        assertNull(response.getAttribute((short) 0x0002));
        assertTrue(((nl.garrivan.zigbee.types.Boolean) response.getAttribute((short) 0x0003)).getValue());
    }
}
