/*
 * Unchecked exception with only the default constructor, so it carries no message.
 */
package nl.garrivan.zigbee.exceptions;

public class ZigbeeNotImplementedExecption extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
