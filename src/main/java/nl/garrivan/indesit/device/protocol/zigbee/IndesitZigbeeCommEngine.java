/*
 * Builds and runs a Zigbee stack: an Xbee coordinator started on a port and baudrate, a device
 * registered as its receiver, and one home automation endpoint that serves a partition cluster.
 * The constructor stores the injected services and calls reconfigureEngine. reconfigureEngine
 * starts these parts in order and, if asked, opens the network for joining. stop shuts down the
 * coordinator, and getEndpoint returns the endpoint built during start-up.
 */
package nl.garrivan.indesit.device.protocol.zigbee;

import java.util.Timer;
import java.util.concurrent.ExecutorService;

import nl.garrivan.zigbee.ZigbeeDevice;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.profiles.EProfileId;
import nl.garrivan.zigbee.profiles.ha.clusters.partition.PartitionClusterServer;
import nl.garrivan.zigbee.xbee.XbeeCoordinator;

import org.flexiblepower.time.TimeService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IndesitZigbeeCommEngine {

    private static final Logger LOG = LoggerFactory.getLogger(IndesitZigbeeCommEngine.class);
    /**
     * Passed to sendPermitJoining when pairing is enabled at start-up.
     */
    private static final int JOIN_ENABLE_TIME_S = 60;
    /**
     * One timer per engine, shared with the partition cluster server created in reconfigureEngine.
     */
    private final Timer timer = new Timer("IndesitZigbeeCommEngine");

    /**
     * An empty port and a zero baudrate mean nothing is configured yet; reconfigureEngine compares
     * new settings against these fields.
     */
    private String port = "";
    private int baudrate = 0;

    private TimeService timeService;
    private ExecutorService executor;

    private XbeeCoordinator theCoordinator;
    private ZigbeeDevice theDevice;
    private ZigbeeEndpoint theEndpoint;

    private PartitionClusterServer partitionClusterServer;

    /**
     * Zigbee communications engine
     *
     * @param port
     * @param baudrate
     * @param enablePairing
     */
    public IndesitZigbeeCommEngine(final TimeService timeService, final ExecutorService executor, final String port,
            final int baudrate, final boolean enablePairing) {
        // Store required services
        this.timeService = timeService;
        this.executor = executor;
        reconfigureEngine(port, baudrate, enablePairing);
    }

    public ZigbeeEndpoint getEndpoint() {
        return theEndpoint;
    }

    private void reconfigureEngine(final String newPort, final int newBaudrate, final boolean enablePairing) {
        // Rebuilds only when no coordinator runs or the port or baudrate differ, so identical
        // settings on a running engine do nothing, pairing included. From the constructor
        // theCoordinator is always null, so the first call always proceeds.
        if (theCoordinator == null || !newPort.equals(port) || newBaudrate != baudrate) {
            stop();
            port = newPort;
            baudrate = newBaudrate;
            // An empty port or a baudrate of 0 or less leaves the engine without a coordinator.
            // getEndpoint then returns null for a new engine.
            if (port.length() > 0 && baudrate > 0) {
                try {
                    theCoordinator = new XbeeCoordinator();
                    theDevice = new ZigbeeDevice(theCoordinator);
                    // Registering before start means the device is already the receiver when the
                    // coordinator begins running.
                    theCoordinator.registerReceiver(theDevice);
                    theCoordinator.start(port, this.baudrate);

                    ////////////////////////////////////////////////////////////////////////
                    // Partition cluster server
                    ////////////////////////////////////////////////////////////////////////

                    // Create a dedicated endpoint
                    theEndpoint = new ZigbeeEndpoint(theDevice, 1, EProfileId.HOME_AUTOMATION.getValue(),
                            80, 0x0C);
                    // The endpoint gets id 1 and the home automation profile. The cluster server
                    // is added to its input clusters, where findCluster looks it up by cluster id.
                    partitionClusterServer = new PartitionClusterServer(theEndpoint, timer);
                    theDevice.addEndpoint(theEndpoint);
                    theEndpoint.getInputClusters().add(partitionClusterServer);

                    ////////////////////////////////////////////////////////////////////////

                    LOG.info("Active at channel: " + theCoordinator.getActiveChannel());
                    if (enablePairing) {
                        LOG.info("Send permit joining");
                        theDevice.sendPermitJoining(JOIN_ENABLE_TIME_S);
                    }
                } catch (final Exception e) {
                    LOG.error("Failed to start Zigbee engine", e);
                    // Any start-up failure stops and clears the coordinator, so the engine is left
                    // without a running one.
                    stop();
                }
            }
        }
    }

    /**
     * Once theCoordinator is null, a further call does nothing. Errors from the coordinator's own
     * stop are logged, and the reference is cleared anyway.
     */
    public void stop() {
        if (theCoordinator != null) {
            try {
                theCoordinator.stop();
            } catch (final Exception e) {
                LOG.warn("Error while stopping Xbee engine", e);
            }
            theCoordinator = null;
        }
    }
}
