/*
 * Runs as an immediately activated OSGi component that owns one Zigbee communication engine and
 * exposes that engine's endpoint to other code. The framework injects the time service and
 * scheduled executor, then calls doActivate. doActivate reads the Config properties and, unless
 * stub mode is set, builds the engine from those services and the port, baudrate and pairing
 * settings. doModified rebuilds or drops the engine when the configuration changes, and
 * doDeactivate stops it. The activated component is kept in a static field so getInstance can hand
 * it out.
 */
package nl.garrivan.indesit.device.protocol.zigbee;

import aQute.bnd.annotation.component.Activate;
import aQute.bnd.annotation.component.Component;
import aQute.bnd.annotation.component.Deactivate;
import aQute.bnd.annotation.component.Modified;
import aQute.bnd.annotation.component.Reference;
import aQute.bnd.annotation.metatype.Configurable;
import aQute.bnd.annotation.metatype.Meta.AD;
import aQute.bnd.annotation.metatype.Meta.OCD;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import nl.garrivan.zigbee.ZigbeeEndpoint;

import org.flexiblepower.time.TimeService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class IndesitDeviceProtocolZigbee.
 */
@Component(immediate = true, designate = IndesitDeviceProtocolZigbee.Config.class)
public class IndesitDeviceProtocolZigbee {

    /**
     * Set by doActivate and read by getInstance; it stays null until an activation reaches its
     * last step.
     */
    private static IndesitDeviceProtocolZigbee deviceProtocolInstance = null;

    /**
     * Throws IllegalStateException instead of returning null, so callers fail at once when
     * doActivate has not yet published an instance.
     */
    public static IndesitDeviceProtocolZigbee getInstance() {
        log.info("getInstance");
        if (deviceProtocolInstance == null) {
            throw new IllegalStateException("Indesit device protocol zigbee not activated");
        }
        return deviceProtocolInstance;
    }

    /** The log. */
    static Logger log = LoggerFactory.getLogger(IndesitDeviceProtocolZigbee.class);

    /** The config. */
    private Config config;

    /** The time service. */
    private TimeService timeService;

    /** The executorService service. */
    private ScheduledExecutorService executorService;

    /** The instance of Indesit zigbee Communication. */
    private IndesitZigbeeCommEngine indesitZigbeeComm = null;

    @Activate
    public void doActivate(final Map<String, Object> properties) {
        log.info("doActivate");
        try {
            // Get the configuration
            this.config = Configurable.createConfigurable(Config.class, properties);

            // In stub mode no engine is created, so indesitZigbeeComm stays null while the
            // component still activates and publishes itself.
            if (!this.config.stubMode()) {
                // Initialize indesit zigbee communication
                indesitZigbeeComm = null;
                // Built from the injected timeService and executorService, so the two reference
                // setters must have run before activation.
                indesitZigbeeComm = new IndesitZigbeeCommEngine(timeService, executorService, config.port(), config
                .baudrate(), config.enablePairing());
            }

            // Only reached after the engine is built; an exception thrown earlier skips this line
            // and is only logged.
            deviceProtocolInstance = this;

        } catch (final Exception e) {
            log.error("doActivate failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Modified
    public void doModified(final Map<String, Object> properties) {
        log.info("doModified");
        try {
            // Get the configuration
            this.config = Configurable.createConfigurable(Config.class, properties);

            // A live configuration always gets a fresh engine, even when port, baudrate and
            // pairing are unchanged, because any old engine is stopped and replaced.
            if (!this.config.stubMode()) {

                // Stop first (no engine exists when coming from stub mode)
                if (this.indesitZigbeeComm != null) {
                    this.indesitZigbeeComm.stop();
                }
                this.indesitZigbeeComm = null;

                // Re-Initialize indesit zigbee communication
                this.indesitZigbeeComm = new IndesitZigbeeCommEngine(timeService, executorService, config.port(),
                        config.baudrate(), config.enablePairing());
            } else if (this.indesitZigbeeComm != null) {
                // Switching to stub mode stops and discards a running engine, so none keeps
                // running while stubbed.
                this.indesitZigbeeComm.stop();
                this.indesitZigbeeComm = null;
            }
        } catch (final Exception e) {
            log.error("doModified failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Deactivate
    public void doDeactivate(final Map<String, Object> properties) {
        log.info("doDeactivate");
        // The configuration is re-read but not consulted here; any engine is stopped whatever stub
        // mode says.
        this.config = Configurable.createConfigurable(Config.class, properties);
        // No engine exists in stub mode
        if (this.indesitZigbeeComm != null) {
            this.indesitZigbeeComm.stop();
        }
        this.indesitZigbeeComm = null;
    }

    @Reference
    public void setTimeService(final TimeService timeService) {
        log.info("setTimeService");
        this.timeService = timeService;
    }

    @Reference
    public void setExecutor(final ScheduledExecutorService executor) {
        log.info("setExecutor");
        this.executorService = executor;
    }

    /**
     * @return endpoint
     */
    public ZigbeeEndpoint getEndpoint() {
        return this.indesitZigbeeComm.getEndpoint();
    }

    /**
     * The config interface. Contains all the config properties.
     */
    @OCD(description = "Indesit Device Protocol")
    public interface Config {
        /**
         * Defaults apply when a property is absent from the map given to createConfigurable.
         */
        @AD(description = "Port for Zigbee communication", deflt = "/dev/ttyspi2")
        String port();

        @AD(description = "Baudrate for Zigbee communication", deflt = "115200")
        int baudrate();

        @AD(description = "Pairing mode for Zigbee communication", deflt = "false")
        boolean enablePairing();

        @AD(description = "Stub mode Indesit Device Protocol", deflt = "false")
        boolean stubMode();
    }

}
