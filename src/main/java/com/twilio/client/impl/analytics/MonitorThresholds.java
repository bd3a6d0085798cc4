/*
 * Immutable holder of six warning levels. Builder collects them through chained setters, and build
 * hands the builder to the private constructor, which copies each value into a final field.
 * Because the values are copied, a built object keeps them even if the same Builder is changed and
 * built again, and each build call returns a new object. No value is checked for range, so 0 or
 * any negative other than -1 is stored as given.
 */
package com.twilio.client.impl.analytics;

/**
 * Levels at which RTCMonitor raises warnings. A threshold that is not set is -1, and its metric is
 * not checked.
 */
public class MonitorThresholds {

    private final int maxJitterThreshold;
    private final int minMosScoreThreshhold;
    private final int maxPacketsLostFraction;
    private final int maxRttThreshold;
    private final int maxDurationConstantAudioInputLevel;
    private final int maxDurationConstantAudioOutputLevel;

    /**
     * A nested class may read the builder's private fields directly, so Builder needs no getters.
     */
    private MonitorThresholds(Builder builder) {
        maxJitterThreshold = builder.jitterThreshold;
        minMosScoreThreshhold = builder.mosScoreThreshhold;
        maxPacketsLostFraction = builder.packetsLostFraction;
        maxRttThreshold = builder.rttThreshold;
        maxDurationConstantAudioInputLevel = builder.audioConstantInputLevelSampleCounter;
        maxDurationConstantAudioOutputLevel = builder.audioConstantOutputLevelSampleCounter;
    }

    public int getMaxJitterThreshold() {
        return maxJitterThreshold;
    }

    public int getMinMosScoreThreshhold() {
        return minMosScoreThreshhold;
    }

    public int getMaxPacketsLostFraction() {
        return maxPacketsLostFraction;
    }

    public int getMaxRttThreshold() {
        return maxRttThreshold;
    }

    /** Number of samples with an unchanged input level that raises its warning. */
    public int getMaxDurationConstantAudioInputLevel() {
        return maxDurationConstantAudioInputLevel;
    }

    /** Number of samples with an unchanged output level that raises its warning. */
    public int getMaxDurationConstantAudioOutputLevel() {
        return maxDurationConstantAudioOutputLevel;
    }

    public static class Builder {
        private int jitterThreshold = -1;
        private int mosScoreThreshhold = -1;
        private int packetsLostFraction = -1;
        private int rttThreshold = -1;
        private int audioConstantInputLevelSampleCounter = -1;
        private int audioConstantOutputLevelSampleCounter = -1;

        public Builder jitterThreshold(int jitterThreshold) {
            this.jitterThreshold = jitterThreshold;
            return this;
        }

        public Builder mosScoreThreshhold(int mosScoreThreshhold) {
            this.mosScoreThreshhold = mosScoreThreshhold;
            return this;
        }

        public Builder packetsLostFraction(int packetsLostFraction) {
            this.packetsLostFraction = packetsLostFraction;
            return this;
        }

        public Builder rttThreshold(int rttThreshold) {
            this.rttThreshold = rttThreshold;
            return this;
        }

        /**
         * RTCMonitorTest sets 2 here and gets the warning with the third equal report, that is,
         * once two samples were unchanged from the one before them.
         */
        public Builder audioConstantInputLevelSampleCounter(int audioConstantInputLevelSampleCounter) {
            this.audioConstantInputLevelSampleCounter = audioConstantInputLevelSampleCounter;
            return this;
        }

        public Builder audioConstantOutputLevelSampleCounter(int audioConstantOutputLevelSampleCounter) {
            this.audioConstantOutputLevelSampleCounter = audioConstantOutputLevelSampleCounter;
            return this;
        }

        public MonitorThresholds build() {
            return new MonitorThresholds(this);
        }
    }
}
