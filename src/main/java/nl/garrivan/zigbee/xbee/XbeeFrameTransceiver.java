/*
 * Moves XBee API frames over a serial port opened with RXTX: 8 data bits, 1 stop bit, no parity,
 * no flow control and a 1000 ms receive timeout. A background thread scans for the 0x7E start
 * byte, reads a two-byte big-endian length, the payload and a checksum, and passes each payload
 * whose checksum matches to the listener. send wraps an outgoing payload the same way. Calls run
 * in the order initialize, start, then stop, destroy, with setFrameListener before start.
 */
package nl.garrivan.zigbee.xbee;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;

import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XbeeFrameTransceiver {

	/**
	 * Marks a read that returned no byte before the receive timeout, so receiverTask can tell it
	 * from other IO errors.
	 */
	private class IOTimeoutException extends IOException {
	}

	private static final Logger LOG = LoggerFactory.getLogger(XbeeFrameTransceiver.class);

	private static final int RECEIVE_TIMEOUT = 1000;
	private static final int START_BYTE = 0x7E;
	/**
	 * Cleared by stop on the caller thread and polled by the receiver loop, hence volatile.
	 */
	private volatile boolean running;
	private final String port;
	private final int baudRate;
	private SerialPort serialPort;
	private Thread thread;
	private IXbeeDataFrameListener listener;

	public XbeeFrameTransceiver(String port, int baudRate) {
		this.port = port;
		this.baudRate = baudRate;
	}

	public final void setFrameListener(IXbeeDataFrameListener listener) {
		this.listener = listener;
	}

	public final void initialize() throws ZigbeeException {
		// Guards against opening the port twice.
		if (serialPort != null) {
			throw new IllegalStateException("Transceiver allready initialized");
		}
		try {
			CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(port);
			// Waits up to 2000 ms for the port if another owner holds it.
			serialPort = (SerialPort) portId.open(this.getClass().getName(), 2000);
			serialPort.setSerialPortParams(baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
			serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
			serialPort.enableReceiveTimeout(RECEIVE_TIMEOUT);
			LOG.debug("Serial port: " + port + " connected");
		} catch (NoSuchPortException e) {
			throw new ZigbeeException("Serial port not found: " + port, e);
		} catch (PortInUseException e) {
			throw new ZigbeeException("Serial port in use: " + port, e);
		} catch (UnsupportedCommOperationException e) {
			// Only in this case is the port already open, so it is closed and reset to null,
			// letting initialize be retried.
			serialPort.close();
			serialPort = null;
			throw new ZigbeeException("Unable to set serial port attributes: " + port, e);
		} catch (UnsatisfiedLinkError e) {
			throw new ZigbeeException("Unable to load serial driver: " + port + " : "
					+ e.getMessage());
		}
	}

	public final void start() {
		if (serialPort == null) {
			throw new IllegalStateException("Serial port not initialized");
		}
		thread = new Thread() {
			@Override
			public void run() {
				// Any IOException other than a receive timeout ends the thread after logging,
				// while running stays true.
				try {
					receiverTask();
				} catch (IOException e) {
					LOG.error("Failed to read from serial port", e);
				}
			}
		};
		thread.setName("XBeeFrameReceiver");
		running = true;
		thread.start();
	}

	/**
	 * Sums the bytes modulo 256 and subtracts from 0xFF: bytes 0x08 and 0x01 sum to 0x09, giving
	 * 0xF6. Only the payload is summed, not the start or length bytes.
	 */
	private static byte calcCrc(byte[] buffer, int length) {
		int crc = 0;
		for (int i = 0; i < length; i++) {
			crc = ((buffer[i] & 0xFF) + crc) & 0xFF;
		}
		return (byte) (0xFF - crc);
	}

	private byte read() throws IOException {
		int val = serialPort.getInputStream().read();
		// With the receive timeout enabled, -1 is taken as no byte within 1000 ms.
		if (val == -1) {
			throw new IOTimeoutException();
		}
		return (byte) val;
	}

	private void receiverTask() throws IOException {
		LOG.info("Start receiving incoming data");
		while (running) {
			// Tells a quiet line, whose timeout is silent, from a frame cut off midway, which is
			// warned about.
			boolean start = false;
			try {
				if (read() != START_BYTE) {
					continue;
				}
				start = true;

				// length bytes are unsigned
				int len = (read() & 0xFF) << 8;
				len |= read() & 0xFF;
				byte[] buffer = new byte[len];
				for (int i = 0; i < len; i++) {
					buffer[i] = read();
				}
				byte crc = read();
				byte calculatedCrc = calcCrc(buffer, buffer.length);

				// On mismatch the frame is discarded and scanning resumes at the next start byte.
				if (crc != calculatedCrc) {
					LOG.warn("Received frame with invalid CRC expected " + Integer.toHexString(crc)
							+ " but is " + Integer.toHexString(calculatedCrc)
							+ ", start waiting for new frame");
					continue;
				}
				LOG.trace("Rx frame ["
						+ StringUtils.byteArrayToHexString(buffer, 0, buffer.length) + "]");
				if (listener != null) {
					// The listener runs on this thread, so reading pauses until it returns.
					listener.onReceive(new XbeeFrameBuffer(buffer));
				}
			} catch (IOTimeoutException e) {
				if (start) {
					LOG.warn("Timeout on receiving frame, start waiting for new frame");
				}
			}
		}
		LOG.info("Stopped receiving incoming data");
	}

	public final void stop() {
		if (thread != null) {
			// A blocked read returns within the 1000 ms receive timeout, after which the loop
			// checks the flag.
			running = false;
			try {
				thread.join(5000);
			} catch (InterruptedException e) {
			}
			if (thread.isAlive()) {
				LOG.error("Failed to stop receiver thread");
			}
			// Cleared even if the thread is still alive, which lets destroy proceed.
			thread = null;
		}
	}

	public final boolean isInitialized() {
		if (serialPort != null) {
			return true;
		}
		return false;
	}

	public final void destroy() {
		if (thread != null) {
			// stop must run first.
			throw new IllegalStateException("Receiver thread not stopped");
		}
		if (serialPort != null) {
			try {
				serialPort.getInputStream().close();
				serialPort.getOutputStream().close();
			} catch (IOException e) {
			}
			serialPort.close();
			serialPort = null;
		}
	}

	public final void send(XbeeFrameBuffer frame) {
		int length = frame.position();
		// Start byte, two length bytes, payload and checksum: a 4-byte payload becomes 8 bytes.
		byte[] buffer = new byte[length + 4];
		buffer[0] = START_BYTE;
		buffer[1] = (byte) (0xFF & (length >> 8));
		buffer[2] = (byte) (0xFF & length);
		System.arraycopy(frame.array(), 0, buffer, 3, length);
		buffer[buffer.length - 1] = calcCrc(frame.array(), length);
		LOG.trace("Tx frame ["
				+ StringUtils.byteArrayToHexString(frame.array(), 0, length) + "]");
		try {
			// Locking the output stream keeps frames from concurrent senders from interleaving.
			synchronized (serialPort.getOutputStream()) {
				serialPort.getOutputStream().write(buffer);
			}
		} catch (IOException e) {
			LOG.error("Failed to send frame, continue", e);
		}
	}
}
