package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands;

/**
 * An unsolicited LogNotification command is sent from a server to a client when the current log is sent to the log
 * queue. This is also sent when a new log is queued if there are no other logs in the queue, follows automatically by a
 * log response command.
 */
public final class LogNotification extends LogPayLoad {
	// This command adheres to the "Log Response Payload Command" format
}
