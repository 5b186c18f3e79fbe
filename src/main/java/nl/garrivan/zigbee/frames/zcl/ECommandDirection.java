/*
 * Two-value command direction, which the ZclHeader constructors turn into the serverToClient flag.
 */
package nl.garrivan.zigbee.frames.zcl;

public enum ECommandDirection {
    SERVER_TO_CLIENT,CLIENT_TO_SERVER
}
