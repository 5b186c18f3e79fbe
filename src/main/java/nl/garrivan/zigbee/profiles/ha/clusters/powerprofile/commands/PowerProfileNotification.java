/*
 * Decodes a power profile notification payload: a profile count, then, only when that count is
 * nonzero, a profile ID, a phase count and that many fixed-size Phase entries. Decode fills the
 * object in place and the getters read the result afterwards. One instance can be decoded again
 * because the phase list is cleared at the start of each decode. getPhases returns the internal
 * list itself.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands;

import java.util.ArrayList;
import java.util.List;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Power profile notification command.
 */
public final class PowerProfileNotification implements IZigbeeDecoder {

    private int totalProfileNum;
    private int powerProfileId;

    private final List<Phase> phases = new ArrayList<>();

    public int getTotalProfileNum() {
        return totalProfileNum;
    }

    public int getPowerProfileId() {
        return powerProfileId;
    }

    /**
     * This is derived from the decoded list rather than stored, so after a completed decode it
     * equals the transferred-phases byte.
     */
    public int getNumOfTransferredPhases() {
        return phases.size();
    }

    public List<Phase> getPhases() {
        return phases;
    }

    @Override
    public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
        phases.clear();
        // Masking with 0xFF reads the byte as unsigned, so 0xFF gives 255 instead of -1. The same
        // holds for each byte field decoded below.
        totalProfileNum = fb.getByte() & 0xFF;
        // Without any profile, no profile ID and phases follow
        if (totalProfileNum > 0) {
            powerProfileId = fb.getByte() & 0xFF;
            final int numOfTransferredPhases = fb.getByte() & 0xFF;
            // Each phase consumes ten bytes, two single bytes plus four shorts. A count of 3
            // therefore reads 30 bytes after the three header bytes.
            for (int i = 0; i < numOfTransferredPhases; i++) {
                Phase phase = new Phase();
                phase.decode(fb);
                phases.add(phase);
            }
        }
    }

    @Override
    public String toString() {
        if (phases.isEmpty()) {
            return "PowerProfile (empty)";
        } else {
            // Only duration and energy are shown per phase, for example "PowerProfile, phases: 1
            // {minutes: 30 , Wh: 500}".
            String string = "PowerProfile, phases: " + phases.size();
            for (Phase phase : phases) {
                string += String.format(" {minutes: %d , Wh: %d}", phase.expectedDurationMin, phase.energy);
            }
            return string;
        }
    }

    /**
     * This is an inner, non-static class, so each phase is created through an enclosing
     * notification instance, as decode does.
     */
    public final class Phase implements IZigbeeDecoder {

        private int energyPhaseId;
        private int macroPhaseId;
        private int expectedDurationMin;
        private int peakPower;
        private int energy;
        private int maxActivationDelay;

        public int getEnergyPhaseId() {
            return energyPhaseId;
        }

        public int getMacroPhaseId() {
            return macroPhaseId;
        }

        public int getExpectedDurationMin() {
            return expectedDurationMin;
        }

        public int getPeakPower() {
            return peakPower;
        }

        public int getEnergy() {
            return energy;
        }

        public int getMaxActivationDelay() {
            return maxActivationDelay;
        }

        @Override
        public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
            energyPhaseId = fb.getByte() & 0xFF;
            macroPhaseId = fb.getByte() & 0xFF;
            // The 0xFFFF mask keeps the short unsigned, so a raw 0xFFFF becomes 65535 rather than
            // -1. This applies to all four 16-bit fields.
            expectedDurationMin = fb.getShort() & 0xFFFF;
            peakPower = fb.getShort() & 0xFFFF;
            energy = fb.getShort() & 0xFFFF;
            maxActivationDelay = fb.getShort() & 0xFFFF;
        }
    }
}
