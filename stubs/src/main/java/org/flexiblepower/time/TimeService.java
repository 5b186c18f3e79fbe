/*
 * Stand-in for the FlexiblePower runtime's time service. The bundle only holds the service and
 * passes it on, so the interface has no members.
 */
package org.flexiblepower.time;

public interface TimeService {
}
