/*
 * ZigbeeException subtype with the same constructors as its siblings, so callers can catch
 * timeouts apart from parse errors.
 */
package nl.garrivan.zigbee.exceptions;

public class ZigbeeTimeoutException extends ZigbeeException {
    private static final long serialVersionUID = -4000345085037117993L;

    public ZigbeeTimeoutException(final String msg) {
        super(msg);
    }

    public ZigbeeTimeoutException(final String msg, final Exception e) {
        super(msg, e);
    }
}
