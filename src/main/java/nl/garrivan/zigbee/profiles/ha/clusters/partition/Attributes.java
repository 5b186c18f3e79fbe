package nl.garrivan.zigbee.profiles.ha.clusters.partition;

/**
 * Configuration parameters of the partition transfer.
 */
public class Attributes {
    static private final int APS_ACK_WAIT_DURATION_MS = 3200 / 2;
    static private final int APS_INTERFRAME_DELAY_MS = 250;

    // maximum attribute write command size
    private final int maximumIncomingTransferSize = 0x0500;
    private final int maximumOutgoingTransferSize = 0x0500;

    private final int numberOfSendRetries = 3;

    /**
     * Size of a single partitioned frame.
     */
    private int partionedFrameSize = 80;

    /**
     * Size of a large frame.
     */
    private int largeFrameSize = 1280;

    /**
     * The number of ZigBee APS ACK frame that a server device can receive on single NACK frame from client. I's decided
     * during handshake parameters exchange.
     */
    private int numberOfAckFrame = 100;

    /**
     * Delay between two successive partitioned frames, in milliseconds
     */
    private int interframeDelay = APS_INTERFRAME_DELAY_MS;

    // TODO: make it configurable
    public int getMaximumIncomingTransferSize() {
        return this.maximumIncomingTransferSize;
    }

    // TODO: make it configurable
    public int getMaximumOutgoingTransferSize() {
        return this.maximumOutgoingTransferSize;
    }

    public int getPartionedFrameSize() {
        return this.partionedFrameSize;
    }

    public void setPartionedFrameSize(int partionedFrameSize) {
        this.partionedFrameSize = partionedFrameSize;
    }

    public int getLargeFrameSize() {
        return this.largeFrameSize;
    }

    public void setLargeFrameSize(int largeFrameSize) {
        this.largeFrameSize = largeFrameSize;
    }

    public int getNumberOfAckFrame() {
        return this.numberOfAckFrame;
    }

    public void setNumberOfAckFrame(int numberOfAckFrame) {
        this.numberOfAckFrame = numberOfAckFrame;
    }

    // Blocks per second = 1 / ((APS_ACK_WAIT_DURATION_MS + getInterframeDelay()) / 1000)
    public int getNackTimeout() {
        return (Attributes.APS_ACK_WAIT_DURATION_MS + this.interframeDelay) * this.numberOfAckFrame;
    }

    public int getInterframeDelay() {
        return this.interframeDelay;
    }

    public void setInterframeDelay(int interframeDelay) {
        this.interframeDelay = interframeDelay;
    }

    public int getNumberOfSendRetries() {
        return this.numberOfSendRetries;
    }

    public int getSenderTimeout() {
        return (Attributes.APS_ACK_WAIT_DURATION_MS * 2 + getInterframeDelay())
                * getNumberOfAckFrame();
    }

    public int getReceiverTimeout() {
        return Attributes.APS_ACK_WAIT_DURATION_MS + getInterframeDelay() + getNumberOfSendRetries()
                * getNackTimeout();
    }
}
