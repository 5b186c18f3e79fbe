package nl.garrivan.zigbee;

import java.util.LinkedList;
import java.util.List;

/**
 * Endpoint that allows this application to communicate with other devices as specified in ZigBee home automation. This endpoint can
 * be assigned cluster clients that can send commands and receive messages (server).
 */
public class ZigbeeEndpoint {

    /**
     * Identity and descriptor fields are fixed at construction; only the cluster lists and the
     * sequence number change.
     */
    private final ZigbeeDevice device;
    private final int endpointId;
    private final int profileId;
    private final int deviceId;
    private final int version;

    /**
     * Returned live and unsynchronized; callers add clusters straight into these lists.
     */
    private final List<IZigbeeCluster> inputClusters = new LinkedList<>();
    private final List<IZigbeeCluster> outputClusters = new LinkedList<>();

    /** Sequence number */
    private int sequenceNumber;

    public ZigbeeEndpoint(ZigbeeDevice device, int endpointId, int profileId, int deviceId, int version) {
        this.device = device;
        this.endpointId = endpointId;
        this.profileId = profileId;
        this.deviceId = deviceId;
        this.version = version;
    }

    public ZigbeeDevice getDevice() {
        return device;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getVersion() {
        return version;
    }

    public List<IZigbeeCluster> getInputClusters() {
        return inputClusters;
    }

    public List<IZigbeeCluster> getOutputClusters() {
        return outputClusters;
    }

    /**
     * Find a cluster by cluster Id.
     *
     * @param clusterId
     *  The cluster Id to search for.
     * @param isInputCluster
     *  false to search for output clusters.
     * 
     * @return the cluster or null if not found
     */
    public IZigbeeCluster findCluster(int clusterId, boolean isInputCluster) {
        // Determine list to search in
        List<IZigbeeCluster> list = isInputCluster ? inputClusters : outputClusters;

        // Search cluster
        for (IZigbeeCluster cluster : list) {
            // The first match wins, so a later cluster with a duplicate id is never found.
            if (cluster.getClusterId() == clusterId) {
                return cluster;
            }
        }

        // Not found
        return null;
    }

    /**
     * Get next sequence number.
     *
     * @return next application sequence number
     */
    public synchronized int getSequenceNumber() {
        // Limit sequence number
        if (sequenceNumber > 0xFF) {
            // Values run from 0 to 0xFF. After 255 is returned the counter holds 256, and the next
            // call resets it and returns 0.
            sequenceNumber = 0;
        }

        // Increment and return
        return sequenceNumber++;
    }

}
