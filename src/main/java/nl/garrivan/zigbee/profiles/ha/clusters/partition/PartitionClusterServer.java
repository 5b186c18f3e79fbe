/*
 * Reassembles large frames that arrive split into numbered blocks on the partition cluster, then
 * feeds the rebuilt frame back into the device as if it had been received whole. A client first
 * writes handshake parameters, which creates a TransactionHandler keyed by the ZCL sequence
 * number. Later partitioned frames carrying the same sequence number go to that handler, and the
 * first block starts the transfer. The handler calls back into sendMultipleAck for
 * acknowledgements and uses the shared Timer for its timeouts. On completion or failure the
 * TransactionListener removes the handler from the map. Frames that arrive before a handshake are
 * dropped.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.partition;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import nl.garrivan.zigbee.IZigbeeCluster;
import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.commands.DefaultResponse;
import nl.garrivan.zigbee.commands.ReadAttributes;
import nl.garrivan.zigbee.commands.ReadAttributesResponse;
import nl.garrivan.zigbee.commands.ReportAttribute;
import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.ha.clusters.EHaClusterId;
import nl.garrivan.zigbee.profiles.ha.clusters.partition.commands.EHaPartitionCommandId;
import nl.garrivan.zigbee.profiles.ha.clusters.partition.commands.MultipleAck;
import nl.garrivan.zigbee.profiles.ha.clusters.partition.commands.TransferPartitionedFrame;
import nl.garrivan.zigbee.profiles.ha.clusters.partition.commands.WriteHandshakeParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server application handling partitioned frame transfers.
 */
public class PartitionClusterServer implements IZigbeeCluster {
    private static final Logger LOG = LoggerFactory.getLogger(PartitionClusterServer.class);
    /**
     * Supplied by the caller and exposed to handlers through getTimer, so every transaction's
     * timeout tasks run on this one timer thread.
     */
    private final Timer timer;
    /**
     * Synchronized because entries are added on the receive path but may be removed from the timer
     * thread when a timeout calls onFailure.
     */
    private final Map<Integer, TransactionHandler> transactionHandlers = Collections
            .synchronizedMap(new HashMap<Integer, TransactionHandler>());
    private final ZigbeeEndpoint endpoint;

    /**
     * Create the server this endpoint.
     * @param endpoint
     */
    public PartitionClusterServer(ZigbeeEndpoint endpoint, Timer timer) {
        this.endpoint = endpoint;
        this.timer = timer;
    }

    @Override
    public int getClusterId() {
        return EHaClusterId.PARTITION.getValue();
    }

    @Override
    public void handleClusterSpecificCommand(ZigbeeAddrInfo addrInfo, ZclHeader header, ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        // The command id is narrowed to a byte and looked up for the client-to-server direction.
        // Only the two cases below are handled; any other result from the lookup raises a parser
        // exception.
        EHaPartitionCommandId commandId = EHaPartitionCommandId.getId(ECommandDirection.CLIENT_TO_SERVER,
                (byte) header.getCommandId());
        switch (commandId) {
            case TRANSFER_PARTITIONED_FRAME:
                this.handlePartitionedFrame(addrInfo, header, buffer);
                break;
            case WRITE_HANDSHAKE_PARAM:
                this.handleWriteHandshakeParam(addrInfo, header, buffer);
                break;
            default:
                throw new ZigbeeParserException("Unknown command");
        }
    }

    /**
     * Handle setting the handshake properties.
     * @param addrInfo
     * @param header
     * @param buffer
     * @throws ZigbeeParserException
     */
    private void handleWriteHandshakeParam(ZigbeeAddrInfo addrInfo, ZclHeader header, ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        WriteHandshakeParam whp = new WriteHandshakeParam();
        whp.decode(buffer);
        LOG.info(whp.toString());

        // The handshake frame's sequence number becomes the transaction id, so the sender has to
        // reuse it in every later partitioned frame of the same transfer.
        Integer transactionId = new Integer(header.getSequenceNumber());
        TransactionHandler handler = this.transactionHandlers.get(transactionId);
        // A repeated handshake with the same sequence number reuses the existing handler and only
        // overwrites its parameters. Address and cluster id stay those of the first handshake.
        if (handler == null) {
            // create new transaction
            handler = new TransactionHandler(this, transactionId, whp.getPartitionedClusterId(), addrInfo);
            // The listener is attached before the handler becomes reachable in the map, so any
            // completion or failure removes the entry.
            handler.setListener(new TransactionListener());
            this.transactionHandlers.put(transactionId, handler);
        }
        handler.writeAttributes(whp.getParams());
        // SUCCESS is returned whichever parameters were present in the write.
        this.endpoint.getDevice().answerDefaultResponse(addrInfo, header, DefaultResponse.EZclStatus.SUCCESS);
    }

    /**
     * Handle receiving of partitioned frame.
     * @param addrInfo
     * @param header
     * @param buffer
     * @throws ZigbeeParserException
     */
    private void handlePartitionedFrame(ZigbeeAddrInfo addrInfo, ZclHeader header, ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        TransferPartitionedFrame tpf = new TransferPartitionedFrame();
        tpf.decode(buffer);
        LOG.debug(tpf.toString());

        Integer transactionId = new Integer(header.getSequenceNumber());
        TransactionHandler handler = this.transactionHandlers.get(transactionId);
        // Frames without a prior handshake get no response at all.
        if (handler == null) {
            LOG.debug("No transaction started for transaction ID:" + transactionId.intValue());
            // no transaction started for this transaction ID
            return;
        }
        // The first block's partition indicator is passed as the total number of blocks. A
        // repeated first block after the start is ignored by the handler.
        if (tpf.isFirstBlock()) {
            handler.startTransaction(tpf.getPartitionIndicator());
        }
        // Every block, including the first, is stored here; the handler discards blocks until
        // startTransaction has accepted a block count.
        handler.addData(tpf.getBlockIndex(), tpf.getData());
    }

    /**
     * Send multiple ACK for the set of NACKIDs.
     * @param addrInfo
     * @param transactionId
     * @param firstBlock
     * @param nackIds
     */
    public void sendMultipleAck(ZigbeeAddrInfo addrInfo, int transactionId, int firstBlock, List<Integer> nackIds) {
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        // The transaction id is reused as the ZCL sequence number so the sender can match this
        // acknowledgement to its transfer.
        ZclHeader txHeader = new ZclHeader(transactionId, EHaPartitionCommandId.MULTIPLE_ACK.getValue(), true, true,
                true);
        txHeader.encode(txFb);

        MultipleAck multipleAck = new MultipleAck(firstBlock);
        for (int x : nackIds) {
            multipleAck.addNackId(x);
        }
        multipleAck.encode(txFb);

        LOG.info("Send: " + multipleAck + " TO " + addrInfo);
        // The reply address comes from createAnswerAddress applied to the address info stored when
        // the handshake arrived.
        this.endpoint.getDevice().getTransmitter().transmit(ZigbeeAddrInfo.createAnswerAddress(addrInfo), txFb);
    }

    /**
     * Remove a completed transfer.
     * @param transactionId
     */
    public void removeTransfer(int transactionId) {
        // Called for both completed and failed transfers; afterwards, frames with this id are
        // dropped until a new handshake arrives.
        this.transactionHandlers.remove(new Integer(transactionId));
    }

    @Override
    public void handleReadAttributeRequest(ZigbeeAddrInfo addrInfo, ZclHeader header, ReadAttributes readAttr) {
        // Unexpected command on server
        LOG.debug("Received unexpected " + readAttr);
    }

    @Override
    public void handleReadAttributeResponse(ZigbeeAddrInfo addrInfo, ZclHeader header,
            ReadAttributesResponse readAttrResponse) {
        // Unexpected command on server
        LOG.debug("Received unexpected " + readAttrResponse);
    }

    @Override
    public void handleReportAttribute(ZigbeeAddrInfo addrInfo, ZclHeader header, ReportAttribute reportAttr) {
        // Unexpected command on server
        LOG.debug("Received unexpected " + reportAttr);
    }

    /**
     * The timer used for the timeouts.
     * @return
     */
    protected Timer getTimer() {
        return this.timer;
    }

    /**
     * Listener for transaction events.
     */
    private class TransactionListener implements TransactionHandler.Listener {
        @Override
        public void onComplete(TransactionHandler handler) {
            LOG.info("Transaction complete for id: " + handler.getTransactionId());
            // getData throws if any block is missing, so a failure to rebuild or process the frame
            // is logged here instead of reaching the timer or receive thread.
            try {
                // re-create an ZigbeeAddrInfo frame for the received transfer
                ZigbeeAddrInfo addrInfo = new ZigbeeAddrInfo(handler.getAddrInfo().getAddr64(), handler.getAddrInfo()
                        .getAddr16(), handler.getAddrInfo().getSrcEndpoint(), handler.getAddrInfo().getDstEndpoint(),
                        handler.getAddrInfo().getProfileId(), handler.getClusterId());
                // Addresses and endpoints are kept, but the cluster id is replaced by the
                // partitioned cluster id from the handshake, so the device dispatches the
                // reassembled payload as traffic for that cluster.
                PartitionClusterServer.this.endpoint.getDevice().onReceive(addrInfo,
                        new ZigbeeFrameBuffer(handler.getData()));
            } catch (ZigbeeException e) {
                LOG.warn("Failed to handle partition data", e);
            }
            // Removal runs even when processing threw, so a failed reassembly is not retried.
            PartitionClusterServer.this.removeTransfer(handler.getTransactionId());
        }

        @Override
        public void onFailure(TransactionHandler handler) {
            // Reached from either the startup timeout or the receiver timeout.
            LOG.warn("Transaction timeout for id: " + handler.getTransactionId());
            PartitionClusterServer.this.removeTransfer(handler.getTransactionId());
        }
    }
}
