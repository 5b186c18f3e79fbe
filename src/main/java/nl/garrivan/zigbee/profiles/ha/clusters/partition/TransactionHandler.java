/*
 * Tracks one partitioned transfer: the received blocks, the window of block indices currently
 * awaited, and three timers. The constructor starts a 60-second startup timer. startTransaction
 * cancels it, allocates the block array, takes the first window of at most numberOfAckFrame
 * missing indices, and starts the NACK and overall receiver timers. addData fills blocks; when the
 * window empties it sends a MultipleAck with no NACKs and moves to the next window, and when no
 * block is missing it cancels the receiver timer and calls onComplete. NackTimeoutTask reports the
 * window's missing blocks and advances the window. The sync lock guards the blocks and the window
 * against concurrent use by the receive thread and the timer thread.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.partition;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.profiles.ha.clusters.partition.attributes.EAttributeId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class managing all attributes and states of the current transaction.
 */
public class TransactionHandler {
    /**
     * How long do we wait for the start of a transfer?
     */
    private static final int STARTUP_TIMEOUT_MS = 1000 * 60; // 60 seconds

    private static final Logger LOG = LoggerFactory.getLogger(TransactionHandler.class);

    private final PartitionClusterServer server;
    private final int transactionId;
    private final int clusterId;
    private final ZigbeeAddrInfo addrInfo;
    /**
     * Starts with default values for each transfer; writeAttributes overrides them, and
     * startTransaction reads them once when scheduling the timers.
     */
    private final Attributes attributes = new Attributes();
    private Listener listener;
    private final TimerTask startupTimeoutTask;
    private TimerTask receiverTimeoutTask;
    private TimerTask nackTimeoutTask;
    private Block[] blocks;
    private final Object sync = new Object();
    private List<Integer> expectedBlocks;
    private int firstBlockId;
    private boolean transactionStarted;

    public TransactionHandler(PartitionClusterServer server, int transactionId, int clusterId, ZigbeeAddrInfo addrInfo) {
        this.server = server;
        this.transactionId = transactionId;
        this.clusterId = clusterId;
        this.addrInfo = addrInfo;

        this.startupTimeoutTask = new StartupTimeoutTask();
        // If no valid first block arrives within 60 seconds, the startup task reports failure and
        // the server drops the transaction.
        this.server.getTimer().schedule(this.startupTimeoutTask, TransactionHandler.STARTUP_TIMEOUT_MS);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Update the parameters of this transfer.
     * @param attributeMap
     */
    public void writeAttributes(HashMap<EAttributeId, Integer> attributeMap) {
        // Only keys present in the map are applied; absent ones keep their previous or default
        // value.
        if (attributeMap.containsKey(EAttributeId.LARGE_FRAME_SIZE)) {
            this.attributes.setLargeFrameSize(attributeMap.get(EAttributeId.LARGE_FRAME_SIZE).intValue());
        }
        if (attributeMap.containsKey(EAttributeId.INTERFRAME_DELAY)) {
            this.attributes.setInterframeDelay(attributeMap.get(EAttributeId.INTERFRAME_DELAY).intValue());
        }
        if (attributeMap.containsKey(EAttributeId.PARTIONED_FRAME_SIZE)) {
            this.attributes.setPartionedFrameSize(attributeMap.get(EAttributeId.PARTIONED_FRAME_SIZE).intValue());
        }
        if (attributeMap.containsKey(EAttributeId.NUMBER_OF_ACK_FRAME)) {
            this.attributes.setNumberOfAckFrame(attributeMap.get(EAttributeId.NUMBER_OF_ACK_FRAME).intValue());
        }
    }

    public PartitionClusterServer getPartitionServer() {
        return this.server;
    }

    public int getTransactionId() {
        return this.transactionId;
    }

    public ZigbeeAddrInfo getAddrInfo() {
        return this.addrInfo;
    }

    public Attributes getAttributes() {
        return this.attributes;
    }

    /**
     * Get the complete nested frame that shall be processed by this endpoint.
     * @return
     * @throws ZigbeeException
     */
    public byte[] getData() throws ZigbeeException {
        // blocks is null until startTransaction accepts a block count.
        if (this.blocks == null) {
            throw new ZigbeeException("No data available");
        }
        synchronized (this.sync) {
            int length = 0;
            for (Block b : this.blocks) {
                // Any gap makes the whole read fail; onComplete is only called once every slot is
                // filled.
                if (b == null) {
                    throw new ZigbeeException("Data incomplete");
                }
                length += b.getData().length;
            }
            // The first pass sizes the buffer and the second copies in index order. For example,
            // blocks of 80, 80 and 17 bytes give a 177-byte array.
            ByteBuffer bb = ByteBuffer.allocate(length);
            for (Block b : this.blocks) {
                bb.put(b.getData());
            }
            return bb.array();
        }
    }

    /**
     * Start a transaction: setup the data buffer and start timer.
     * @param numberBlocks
     */
    public void startTransaction(int numberBlocks) {
        // The block count must lie in 1..0x0500 (1280). Otherwise the call is ignored and the
        // startup timer keeps running.
        if ((numberBlocks < 1) || (numberBlocks > this.attributes.getMaximumIncomingTransferSize())) {
            LOG.warn("Invalid number of blocks " + numberBlocks + ", skipping");
            return;
        }
        // Guards against a repeated first block, which would otherwise reallocate blocks and
        // discard received data.
        if (!this.transactionStarted) {
            this.startupTimeoutTask.cancel();
            LOG.info("Start transaction " + this.transactionId);
            this.blocks = new Block[numberBlocks];
            // Must follow the allocation, because calcExpectedBlocks scans blocks. With 250 blocks
            // and the default window of 100, the window is 0..99 and firstBlockId is 0.
            this.expectedBlocks = this.calcExpectedBlocks();
            this.firstBlockId = this.expectedBlocks.get(0).intValue();
            this.startNackTimer();
            this.receiverTimeoutTask = new ReceiverTimeoutTask();
            // With defaults: the NACK timeout is (1600 + 250) * 100 = 185000 ms, so the receiver
            // timeout is 1600 + 250 + 3 * 185000 = 556850 ms. Parameters written after this point
            // do not reschedule it.
            this.server.getTimer().schedule(this.receiverTimeoutTask, this.attributes.getReceiverTimeout());
            this.transactionStarted = true;
        }
    }

    /**
     * Set the timer for NACKs at the interval.
     */
    private void startNackTimer() {
        // Cancelling first keeps at most one NACK task pending.
        this.stopNackTimer();
        this.nackTimeoutTask = new NackTimeoutTask();
        this.server.getTimer().schedule(this.nackTimeoutTask, this.attributes.getNackTimeout());
    }

    private void stopNackTimer() {
        // Null until the first NACK timer has been scheduled.
        if (this.nackTimeoutTask != null) {
            this.nackTimeoutTask.cancel();
        }
    }

    public int getTotalBlocks() {
        return this.blocks == null ? 0 : this.blocks.length;
    }

    public int getClusterId() {
        return this.clusterId;
    }

    /**
     * Create a new list of all blocks that are not yet received.
     * @return
     */
    private LinkedList<Integer> calcExpectedBlocks() {
        LinkedList<Integer> list = new LinkedList<Integer>();
        // Scans from index 0 each time and skips filled slots, stopping at numberOfAckFrame
        // entries. With 5 blocks where only 1 and 3 are missing, the result is [1, 3].
        for (int i = 0; i < this.getTotalBlocks() && (list.size() < this.attributes.getNumberOfAckFrame()); i++) {
            if (this.blocks[i] == null) {
                list.add(new Integer(i));
            }
        }
        return list;
    }

    /**
     * Add data at the block index.
     * @param index
     * @param data
     */
    public void addData(int index, byte[] data) {
        // Shares the lock with the timer tasks, which read and replace expectedBlocks.
        synchronized (this.sync) {
            if (!this.transactionStarted) {
                LOG.warn("Transaction not started yet, skipping");
                return;
            }
            // blocks is non-null here because transactionStarted is only set after allocation.
            if ((index >= this.blocks.length) || (index < 0)) {
                LOG.warn("Invalid block index, skipping");
                return;
            }
            // TODO: received same message multiple times?
            this.blocks[index] = new Block(data);
            // Boxing the index makes this remove(Object), which drops the value. remove(int) would
            // instead drop the element at that position. An index outside the current window
            // leaves the list unchanged.
            this.expectedBlocks.remove(new Integer(index));
            if (this.expectedBlocks.size() == 0) {
                this.stopNackTimer();
                // An empty NACK list acknowledges the whole window starting at firstBlockId.
                this.server.sendMultipleAck(this.addrInfo, this.transactionId, this.firstBlockId, this.expectedBlocks);
                this.expectedBlocks = this.calcExpectedBlocks();
                if (this.expectedBlocks.size() > 0) {
                    this.firstBlockId = this.expectedBlocks.get(0).intValue();
                    this.startNackTimer();
                } else {
                    // Transaction COMPLETE
                    this.receiverTimeoutTask.cancel();
                    if (this.listener != null) {
                        this.listener.onComplete(this);
                    }
                }
            }
        }
    }

    /**
     * Signal failure to the listener.
     */
    private void failure() {
        // Without a listener, a failure is only logged by the timer task.
        if (this.listener != null) {
            this.listener.onFailure(this);
        }
    }

    public interface Listener {
        public void onComplete(TransactionHandler handler);

        public void onFailure(TransactionHandler handler);
    }

    /**
     * Timer applied during the initial setup until the first call is received.
     */
    private class StartupTimeoutTask extends TimerTask {
        @Override
        public void run() {
            LOG.warn("Startup timeout, signal failure");
            TransactionHandler.this.failure();
        }
    }

    /**
     * Timer applied for the entire transaction.
     */
    private class ReceiverTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Stopping the NACK timer under the lock prevents further MultipleAcks; the listener
            // is called after the lock is released.
            synchronized (TransactionHandler.this.sync) {
                TransactionHandler.this.stopNackTimer();
                LOG.warn("Receiver timeout, signal failure");
            }
            TransactionHandler.this.failure();
        }
    }

    /**
     * Timer applied for each try to receive the NACK blocks (expectedBlocks).
     */
    private class NackTimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (TransactionHandler.this.sync) {
                // Example: in window 0..99, if only 7 and 42 are still missing, the MultipleAck
                // carries firstBlockId 0 with NACKs [7, 42]. The recomputed window is then [7, 42,
                // 100..197] and firstBlockId becomes 7. If the window is already empty, nothing is
                // sent or rescheduled.
                if (TransactionHandler.this.expectedBlocks.size() != 0) {
                    LOG.warn("NACK timeout, send MultipleAck");
                    TransactionHandler.this.server.sendMultipleAck(TransactionHandler.this.addrInfo,
                            TransactionHandler.this.transactionId, TransactionHandler.this.firstBlockId,
                            TransactionHandler.this.expectedBlocks);
                    TransactionHandler.this.expectedBlocks = TransactionHandler.this.calcExpectedBlocks();
                    if (TransactionHandler.this.expectedBlocks.size() > 0) {
                        TransactionHandler.this.firstBlockId = TransactionHandler.this.expectedBlocks.get(0)
                                .intValue();
                        TransactionHandler.this.startNackTimer();
                    }
                }
            }
        }
    }

    /**
     * Buffered block of received data.
     */
    private class Block {
        /**
         * Holds the array reference as passed in by addData.
         */
        private final byte[] data;

        public Block(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return this.data;
        }
    }

}
