package nl.garrivan.zigbee.freescale_ztc;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.types.Addr64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the main engine for the Freescale ZTC library. After it has been
 * instantiated, it is important to first call the startCoordinator() method
 * with the serial port ID, baud rate, PAN id and channel id.
 * 
 */
public final class ZtcEngine implements SerialPortEventListener {

	// Logger logger object
	private static final Logger LOG = LoggerFactory.getLogger(ZtcEngine.class);

	/**
	 * This stream is also the monitor that InputStreamThread waits on and serialEvent notifies.
	 */
	private InputStream inputStream;
	private OutputStream outputStream;
	private SerialPort serialPort;
	private InputStreamThread inputStreamThread;

	/**
	 * Start the ZIGBEE Coordinator using the provided baud rate.
	 * 
	 * @param port
	 *            - The port identifier
	 * @param baudRate
	 *            - The port baud rate
	 * @param panId
	 *            - The pan id to use
	 * @param channelId
	 *            - The channel id to use
	 * @throws ZigbeeException
	 */
	public void startCoordinator(String port, int baudRate, Addr64 panId,
			int channelId) throws ZigbeeException {		
		// Each connect failure is wrapped in a ZigbeeException naming the port; the receiver
		// thread starts only after a successful connect, because it needs inputStream.
		try {
			connect(port, baudRate);
		} catch (NoSuchPortException e) {
			throw new ZigbeeException("Serial port not found: " + port, e);
		} catch (PortInUseException e) {
			throw new ZigbeeException("Serial port in use: " + port, e);
		} catch (UnsupportedCommOperationException e) {
			// The port was already opened, so it is closed, letting startCoordinator be retried.
			serialPort.close();
			throw new ZigbeeException(
					"Unable to set serial port attributes: " + port, e);
		} catch (TooManyListenersException e) {
			serialPort.close();
			throw new ZigbeeException("Too many listeners for port: " + port, e);
		} catch (IOException e) {
			serialPort.close();
			throw new ZigbeeException(
					"Failed to get in/output stream for port: " + port, e);
		}

		// start packet receiver
		inputStreamThread = new InputStreamThread(inputStream);
	}

	/**
	 * Connect to the ZTC radio using the provided serial port and baud rate
	 * 
	 * @param port
	 *            - The port identifier to connect to
	 * @param baudRate
	 *            - The port baud rate to connect with
	 * @throws NoSuchPortException
	 * @throws PortInUseException
	 * @throws UnsupportedCommOperationException
	 * @throws TooManyListenersException
	 * @throws IOException
	 */
	private void connect(String port, int baudRate)
			throws NoSuchPortException, PortInUseException,
			UnsupportedCommOperationException, TooManyListenersException,
			IOException {

		CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(port);

		// Waits up to 2000 ms for the port to become free; the class name is recorded as the
		// port's owner.
		serialPort = (SerialPort) portId.open(this.getClass().getName(), 2000);
		// 8 data bits, 1 stop bit, no parity, no flow control; DTR and RTS are held low.
		serialPort.setSerialPortParams(baudRate, SerialPort.DATABITS_8,
				SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		serialPort.setDTR(false);
		serialPort.setRTS(false);

		// enable reading
		serialPort.notifyOnDataAvailable(true);
		// register ourselves for event notifications
		serialPort.addEventListener(this);

		// Events that arrive before this assignment find a null stream and are only logged by
		// serialEvent.
		inputStream = serialPort.getInputStream();
		// Writes are buffered, and sendRequest flushes once per packet.
		outputStream = new BufferedOutputStream(serialPort.getOutputStream());

		LOG.debug("Serial port: " + port + " connected");
	}

	/**
	 * True only after a successful connect; disconnect() leaves both fields set.
	 */
	public boolean isConnected() {
		return (inputStream != null && outputStream != null);
	}

	@Override
	public void serialEvent(final SerialPortEvent event) {
		// Only DATA_AVAILABLE wakes the reader thread; other event types are only logged.
		if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
			try {
				if (inputStream.available() > 0) {
					LOG.debug("serialEvent: " + serialPort.getInputStream().available()+ " bytes available");
					// data available interrupt monitor
					synchronized (inputStream) {
						inputStream.notify();
					}
				} else {
					LOG.warn("No bytes available");
				}
			} catch (IOException e) {
				LOG.error("Error on DATA_AVAILABLE", e);
			} catch (NullPointerException e) {
				// stream was probably closed
				LOG.error("Error on DATA_AVAILABLE", e);
			}
		} else {
				LOG.debug("Ignoring serial port event type: "
						+ event.getEventType());
		}
	}

	/**
	 * Disconnect from the ZTC radio
	 */
	public void disconnect() {
		if (inputStreamThread != null) {
			inputStreamThread.setDone(true);
			inputStreamThread.interrupt();
		}
		if (serialPort != null) {
			try {
				serialPort.getInputStream().close();
			} catch (IOException e) {
				LOG.warn("Exception while closing input stream", e);
			}
			try {
				serialPort.getOutputStream().close();
			} catch (IOException e) {
				LOG.warn("Exception while closing output stream", e);
			}
			serialPort.close();
		}
	}

	/**
	 * Send the supplied request
	 * 
	 * @param request
	 *            - The request to send
	 * @throws IOException
	 */
	public void sendRequest(final int[] request) throws IOException {

		// Serializing before the connection check means an oversized value fails even when not
		// connected.
		final ZtcApiSerialize serialData = new ZtcApiSerialize(request);

		if (!isConnected()) {
			throw new RuntimeException("XBee is not connected");
		}

		final int[] byteArray = serialData.getByteArray();

		// One int per byte; OutputStream.write keeps only the low 8 bits.
		for (final int b : byteArray) {
			LOG.debug("Write 0x" + Integer.toHexString(b)
					+ " to output stream");
			outputStream.write(b);
		}

		outputStream.flush();
	}
}
