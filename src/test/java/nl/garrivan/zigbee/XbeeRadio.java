package nl.garrivan.zigbee;

import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs stubs/xbee_radio.py at the link that Surefire names in gnu.io.rxtx.SerialPorts: frames the
 * bundle writes are read as lines of hex, lines of hex are written to the bundle.
 */
public final class XbeeRadio implements Closeable {

    public static final String LINK = System.getProperty("gnu.io.rxtx.SerialPorts");

    private final Process process;
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<String>();

    public XbeeRadio() throws IOException, InterruptedException {
        final File link = new File(LINK);
        link.delete();
        process = new ProcessBuilder("python3", "stubs/xbee_radio.py", LINK)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        final Thread reader = new Thread() {
            @Override
            public void run() {
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.US_ASCII))) {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        frames.add(line);
                    }
                } catch (final IOException e) {
                    // radio stopped
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
        for (int i = 0; i < 100 && !link.exists(); i++) {
            Thread.sleep(50);
        }
    }

    /** Writes one payload to the bundle, as the radio passes on a frame from an appliance. */
    public void send(final String hex) throws IOException {
        final OutputStream out = process.getOutputStream();
        out.write((hex.replace(" ", "") + "\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /** The next payload the bundle wrote, or null when none comes within the time. */
    public String poll(final long millis) throws InterruptedException {
        return frames.poll(millis, TimeUnit.MILLISECONDS);
    }

    /** The next payload the bundle wrote. */
    public String next() throws InterruptedException {
        final String frame = poll(5000);
        assertNotNull("no frame from the bundle", frame);
        return frame;
    }

    @Override
    public void close() {
        try {
            process.getOutputStream().close();
            process.waitFor();
        } catch (final IOException | InterruptedException e) {
            process.destroy();
        }
    }
}
