package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands;

/**
 * The LogQueueResponse command is a direct response to the LogQueueRequest command.
 */
public final class LogQueueResponse extends LogQueuePayLoad {
	// This command adheres to the "Log Queue Response Payload Command" format
}
