package nl.garrivan.zigbee.freescale_ztc;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This thread is started by the main engine, and independently listens
 * for data available on the incoming serial input stream.  When the thread
 * reads a start byte, it parses the following packet.
 */
public final class InputStreamThread implements Runnable { 
	// Logger logger object
	private static final Logger LOG = 
			LoggerFactory.getLogger(InputStreamThread.class);
	
	private final Thread thread;
	private final ExecutorService listenerPool; 
	private volatile boolean done = false;
	private final InputStream inputStream;
	private final BlockingQueue<ZtcResponse> responseQueue = 
			new LinkedBlockingQueue<ZtcResponse>();
	
	/**
	 * @return the queue for received responses
	 */
	public BlockingQueue<ZtcResponse> getResponseQueue() {
		return responseQueue;
	}

	/**
	 * Constructor
	 * 
	 * @param inputStream
	 *            - The input stream to read for data
	 */
	public InputStreamThread(final InputStream inputStream) {
		this.inputStream = inputStream;
		// Create a dispatch pool with only one worker thread
		// as to serialize the execution of queued work
		listenerPool = Executors.newSingleThreadExecutor();

		// The thread starts inside the constructor, so run() may begin before the constructor
		// returns; every field it uses is assigned above.
		thread = new Thread(this);
		thread.setName("InputStreamThread");
		thread.start();

		LOG.debug("starting packet parser thread");
	}

	/**
	 * Main processing method
	 */
	@Override
	public void run() {
		int val = -1;

		try {
			while (!done) {

				try {
					// Reading only when bytes are buffered keeps read() from blocking; otherwise
					// the loop waits on the stream, which ZtcEngine.serialEvent notifies.
					if (inputStream.available() > 0) {
						// At least one byte is available, so it's safe to read
						LOG.debug("About to read from input stream");
						val = inputStream.read();
						LOG.debug("Read 0x" + Integer.toHexString(val)
								+ " from input stream");

						// Bytes before a start byte are dropped one at a time until the reader
						// lines up with the next packet.
						if (val == ZtcApiSerialize.SpecialByte.START_BYTE
								.getValue()) {
							// start capturing this response packet
							responseQueue.add(new ZtcParser(inputStream).parsePacket());
						} else {
							LOG.warn("expected start byte but got this 0x"
									+ Integer.toHexString(val) + ", discarding");
						}

					} else {
						LOG.debug("No data available.. waiting for new data event");

						// available() is checked again under the same lock serialEvent uses to
						// notify, so data that arrives just before wait() is not missed.
						synchronized (inputStream) {
							// make sure there is still nothing in the buffer and then block the thread
							if (inputStream.available() <= 0) {								
								inputStream.wait();
							}
						}
					}
				} catch (Exception e) {
					// An interrupt leaves the loop and an IOException ends the thread; any other
					// error is logged and reading resumes with the next byte.
					if (e instanceof InterruptedException) {
						throw (InterruptedException) e;
					} else {
						LOG.error("Error while parsing packet:", e);
						if (e instanceof IOException) {								
							LOG.error("Serial device IOException.. exiting");
							break;							
						}
					}
				}
			}
		} catch (final InterruptedException ie) {
			// only interrupted thread when we close the port
			LOG.info("Packet parser thread was interrupted.  This occurs when close() is called");
		} finally {
			// Runs on every exit path: interrupt, IOException or done.
			if (listenerPool != null) {
				try {
					listenerPool.shutdownNow();
				} catch (Throwable t) {
					LOG.warn("Failed to shutdown listner thread pool", t);
				}
			}
		}
		LOG.info("InputStreamThread is exiting");
	}

	/**
	 * 
	 * @param done
	 *            - true to stop the processing loop
	 */
	public void setDone(boolean done) {
		// done is volatile so the loop sees it on its next pass; a thread blocked in wait() only
		// gets there after a notify or an interrupt.
		this.done = done;
	}

	/**
	 * Interrupt the thread
	 */
	public void interrupt() {

		if (thread != null) {
			try {
				thread.interrupt();
			} catch (Exception e) {
				LOG.warn("Error interrupting parser thread", e);
			}
		}
	}

}
