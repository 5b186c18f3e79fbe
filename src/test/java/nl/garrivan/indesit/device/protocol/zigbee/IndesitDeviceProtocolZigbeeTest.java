package nl.garrivan.indesit.device.protocol.zigbee;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.flexiblepower.time.TimeService;
import org.junit.Test;

public class IndesitDeviceProtocolZigbeeTest {

    static Map<String, Object> config(final String port, final boolean enablePairing, final boolean stubMode) {
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("port", port);
        properties.put("baudrate", 115200);
        properties.put("enablePairing", enablePairing);
        properties.put("stubMode", stubMode);
        return properties;
    }

    static IndesitDeviceProtocolZigbee bound() {
        final IndesitDeviceProtocolZigbee component = new IndesitDeviceProtocolZigbee();
        component.setTimeService(new TimeService() {
        });
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        component.setExecutor(executor);
        return component;
    }

    @Test
    public void stubModeActivatesWithoutOpeningAPort() {
        final IndesitDeviceProtocolZigbee component = bound();
        component.doActivate(config("/dev/no-such-port", false, true));
        assertSame(component, IndesitDeviceProtocolZigbee.getInstance());
        try {
            component.getEndpoint();
            fail("stub mode built an engine");
        } catch (final NullPointerException e) {
            // no engine in stub mode
        }
        component.doDeactivate(config("/dev/no-such-port", false, true));
    }
}
