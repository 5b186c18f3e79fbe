/*
 * Checked base exception for the package; it extends IOException and passes an optional cause
 * through.
 */
package nl.garrivan.zigbee.exceptions;

import java.io.IOException;

public class ZigbeeException extends IOException {
    private static final long serialVersionUID = -5836093148310998771L;

    public ZigbeeException(final String msg) {
        super(msg);
    }

    public ZigbeeException(final String msg, final Exception e) {
        super(msg, e);
    }
}
