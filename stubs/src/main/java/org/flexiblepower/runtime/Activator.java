/*
 * Stand-in for the FlexiblePower runtime: registers the two services that the protocol component
 * references, a TimeService and a ScheduledExecutorService, and shuts the executor down on stop.
 */
package org.flexiblepower.runtime;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.flexiblepower.time.TimeService;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    private ScheduledExecutorService executor;

    @Override
    public void start(final BundleContext context) {
        executor = Executors.newSingleThreadScheduledExecutor();
        context.registerService(TimeService.class, new TimeService() {
        }, null);
        context.registerService(ScheduledExecutorService.class, executor, null);
    }

    @Override
    public void stop(final BundleContext context) {
        executor.shutdownNow();
    }
}
