package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.attributes;

import nl.garrivan.zigbee.types.Uint16;

/**
 * Representation of the StartTime, FinishTime and RemainingTime values in the appliance control cluster.
 *
 */
public final class TimeEncoding {
    public enum EType {
        RELATIVE,
        ABSOLUTE,
        RESERVED
    }

    private final int minutes;
    private final int hours;
    private final EType type;

    /**
     * Constructor.
     *
     * @param encoded
     *            Encoded Uint16 value
     */
    public TimeEncoding(Uint16 encoded) {
        // Bits 0-5 hold the minutes (0..63), bits 6-7 the type and bits 8-15 the hours. For
        // example 0x0245 gives hours 2, type code 1 (ABSOLUTE) and minutes 5.
        this.minutes = encoded.getValue() & 63;
        this.hours = (encoded.getValue() >> 8) & 255;

        // Type codes 2 and 3 both map to RESERVED. Minutes and hours are still filled in for them.
        switch ((encoded.getValue() >> 6) & 3) {
        case 0:
            this.type = EType.RELATIVE;
            break;
        case 1:
            this.type = EType.ABSOLUTE;
            break;
        default:
            this.type = EType.RESERVED;
            break;
        }
    }

    /**
     * @return the minutes
     */
    public int getMinutes() {
        return minutes;
    }

    /**
     * @return the hours
     */
    public int getHours() {
        return hours;
    }

    /**
     * @return the type
     */
    public EType getType() {
        return type;
    }
}
