/*
 * Declares an enum with no constants, so it has no values.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.partition.commands;

public enum ReadHandshakeParam {

;

}
