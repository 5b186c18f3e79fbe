package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands;

/**
 * This log response command is sent as a direct response to a log request.
 */
public final class LogResponse extends LogPayLoad {
	// This command adheres to the "Log Response Payload Command" format
}
