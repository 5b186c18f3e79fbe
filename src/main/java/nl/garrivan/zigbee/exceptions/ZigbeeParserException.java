/*
 * Checked ZigbeeException subtype declared by the decode methods, with a message and an optional
 * cause.
 */
package nl.garrivan.zigbee.exceptions;

public class ZigbeeParserException extends ZigbeeException {
    private static final long serialVersionUID = -4000345085067117993L;

    public ZigbeeParserException(final String msg) {
        super(msg);
    }

    public ZigbeeParserException(final String msg, final Exception e) {
        super(msg, e);
    }
}
