package com.twilio.client.impl.analytics;

import android.os.AsyncTask;
import android.os.Build;

import com.twilio.client.impl.InternalConnectionImpl;
import com.twilio.client.impl.TwilioImpl;
import com.twilio.client.impl.logging.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client side monitoring class which takes care of the process of aggregating
 * stats samples. It notifies the listener in case of warnings and provides
 * interface to access stats samples.
 */
public class RTCMonitor {

    private static final Logger logger = Logger.getLogger(RTCMonitor.class);

    // Length of a sample interval, in ms.
    private static final int SAMPLE_INTERVAL_IN_MILLISECONDS = 1000;

    // To minimize false positives we raise a warning only if at least
    // SAMPLE_COUNT_TO_RAISE_WARNING samples in a row violate a given threshold.
    private static final int SAMPLE_COUNT_TO_RAISE_WARNING = 3;

    // We wait WARNING_TIMEOUT_IN_MILLISECONDS between consecutive warnings of the same type
    // to avoid a barrage of warnings if one of the metrics crosses the threshhold often in a short
    // amout of time.
    private static final int WARNING_TIMEOUT_IN_MILLISECONDS = 5000;

    // List of statistic samples to consider when monitoring is carried out.  If more samples
    // then this count are present, then oldest samples are removed from the list when new
    // sample is added.
    private static final int SAMPLE_COUNT_METRICS = 5;

    // Indicates whether stats recording is currently in progress.
    private volatile boolean started = false;

    // Most recently collected sample.
    private RTCStatsSample currentSample = null;

    // List of recent samples to consider when monitoring.
    private ArrayList<RTCStatsSample> recentSamples = new ArrayList<RTCStatsSample>();

    // A list of currently raised warnings (enum) with timestamp when the warning has been raised.
    private Map<InternalConnectionImpl.WarningName, Date> activeWarnings = new HashMap<InternalConnectionImpl.WarningName, Date>();

    // Thresholds define levels for metrics after which the warnings are raised.
    MonitorThresholds thresholds;

    // Below defined members keep track of metric values and are used to calculate upper
    // limit on those values.
    //
    // Metrics are following:
    // - audioInputLevel - current level of audio at the input
    // - audioOutputLevel - current level of audio at the output
    // Lower limit is calculated for:
    // - mos     - Mean Opinion Score (indicator of the audio quality)
    // Upper limit is calculated for:
    // - jitter  - variation in delay
    // - rtt     - round trip time needed to praocess sound and send it forward
    // - fracPacketLoss - percentage of the packet lost while transmitting audio
    // If any of the metrics ends up on incorrect expected side consecutive number
    // of times we raise warning.

    private int previousAudioInputLevel;
    private int previousAudioOutputLevel;
    /**
     * These counters and levels are not reset by stop() or start(), so a run carries on from the
     * previous run's values.
     */
    private int constantAudioInputLevelSampleCounter;
    private int constantAudioOutputLevelSampleCounter;

    // A function to apply to values of metric that are below or above a certain threshold.
    public enum ComparisonType {
        MIN,
        MAX,
        MAXCONSTANTDURATION
    }


    // Listener is invoked every time a new sample is created during stats collection
    // or warning is raised or cleared.
    private List<Listener> listenerList = new CopyOnWriteArrayList<Listener>();

    // RTCStatsProvider is used to collect stats samples to further process and
    // raise warnings.
    private RTCStatsProvider rtcStatsProvider;

    // The background thread that periodically downloads stats and processes them.
    private AsyncTask<Void, Void, Void> statsRecorder;

    /**
     * Monitor callback interface for users implementation of the class.
     */
    public interface Listener {
        /**
         * Callback to pass information to the user when sample is available.
         * @param sample
         */
        void onSample(RTCStatsSample sample);

        /**
         * Callback to pass information to the user when warning is raised.
         * @param parameters
         */
        void onWarning(HashMap<String, Object> parameters);

        /**
         * Callback to pass information to the user when warning of certain type
         * was raised before and later was cleared.
         * @param warnName
         */
        void onWarningCleared(InternalConnectionImpl.WarningName warnName);
    }

    /**
     * Builds default RTCMonitor instance.
     * @param provider The RTCStatsProvider instance that will provide the reports to base warnings of.
     */
    public RTCMonitor(RTCStatsProvider provider) {
        this.rtcStatsProvider = provider;
        // These defaults match the two-argument constructor's fallback. The constant-level limits
        // are counts of samples, not milliseconds.
        this.thresholds = new MonitorThresholds.Builder()
                .jitterThreshold(30)
                .mosScoreThreshhold(3)
                .packetsLostFraction(1)
                .rttThreshold(400)
                .audioConstantInputLevelSampleCounter(10)
                .audioConstantOutputLevelSampleCounter(10)
                .build();
    }

    /**
     * Builds RTCMonitor with given thressholds
     * @param provider The RTCStatsProvider instance that will provide the report to base warnings on.
     * @param monitorThresholds MonitorThresholds instance defining thresholds to compare metrics to.
     */
    public RTCMonitor(RTCStatsProvider provider, MonitorThresholds monitorThresholds) {
        // A null provider fails here rather than at the first getStats() call in the background
        // loop.
        Objects.requireNonNull(provider, "RTCStatsProvider must not be null.");
        rtcStatsProvider = provider;
        // Passing null thresholds selects the same defaults as the one-argument constructor.
        if (null != monitorThresholds) {
            thresholds = monitorThresholds;
        } else {
            thresholds = new MonitorThresholds.Builder()
                    .jitterThreshold(30)
                    .mosScoreThreshhold(3)
                    .packetsLostFraction(1)
                    .rttThreshold(400)
                    .audioConstantInputLevelSampleCounter(10)
                    .audioConstantOutputLevelSampleCounter(10)
                    .build();
        }
    }

    /** Add a listener to be notified of sample recording. */
    public void addListener(Listener listener) {
        listenerList.add(listener);
    }

    /** Remove a listener. Returns true if the listener was actually removed. */
    public boolean removeListener(Listener listener) {
        if (null != listenerList)
            return listenerList.remove(listener);

        return false;
    }

    /**
     * Returns whether the stats collection and warning generation is enabled.
     * Can be used to check if we should create warnings.
     */
    public boolean isRunning() {
        return started;
    }

    /**
     * Start downloading statistics and creating warnings if needed.
     */
    public void start() throws Exception {
        // When metrics are disabled, no task is created, started stays false, and stop() later
        // logs "Already stopped".
        if (!TwilioImpl.enableMetrics) {
            logger.d("Twilio Metrics publisher is disabled. Twilio.setMetrics() API can be used to enabale it.");
            return;
        }

        if (started) {
            logger.d("stats collection is in progress.");
            return;
        }

        logger.v("Starting stats collection.");

        // The flag is set before the task exists. The loop checks it on each pass, so it must be
        // true before execution begins.
        started = true;

        // Construct background recorder task that runs while started.
        statsRecorder = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... voids) {
                try {
                    RTCStatsSample previousSample = null;
                    // This loop runs on the AsyncTask's background thread. monitor() and all
                    // listener callbacks therefore run there, never on the caller's thread.
                    while (started) {
                        // Stop if the task has been cancelled.
                        if (isCancelled()) {
                            logger.d("Stats recording thread has been cancelled.");
                            break;
                        }

                        // Download the current stats and persists them to the current sample.
                        currentSample = new RTCStatsSample(rtcStatsProvider.getStats(), previousSample);
                        // Listeners get onSample before monitor() runs, so any warning for a
                        // sample arrives after that sample's onSample.
                        setCurrentSample(currentSample);

                        // Process the current values on the sample.
                        monitor(currentSample);
                        // Store current sample as previous sample for the next loop.
                        previousSample = currentSample;

                        // Wait for the specified sample interval before looping.
                        Thread.sleep(SAMPLE_INTERVAL_IN_MILLISECONDS);
                    }
                } catch (InterruptedException e) {
                    logger.d(e.toString());
                } catch (Exception e) {
                    logger.e(e.toString());
                    started = false;
                }
                return null;
            }
        };
        // From API 11, plain execute() uses a serial executor shared by all AsyncTasks. This
        // long-running loop would block every other task queued there, so the thread pool is used
        // instead.
        if (Build.VERSION.SDK_INT >= 11)
            statsRecorder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            statsRecorder.execute();

    }

    /**
     * Returns the most recent collected RTCStatsSample
     */
    public RTCStatsSample getSample() {
        return currentSample;
    }

    /**
     * Stop downloading statistics immediately.
     */
    public void stop() {
        if (!started) {
            logger.d("Already stopped publishing");
            return;
        }

        logger.d("Stopped publishing");
        // Clearing the flag ends the loop on its next check, and cancel(true) interrupts the sleep
        // so the loop does not wait out the full 1000 ms.
        started = false;
        statsRecorder.cancel(true);
    }

    /**
     * Detects warnings conditions in given sample and notify the listener.
     * @param sample
     */
    private void monitor(RTCStatsSample sample) {

        // Add new sample to collection of the recent samples
        recentSamples.add(sample);
        // If we collected too many samples remove oldest sample from the list.
        if (recentSamples.size() > SAMPLE_COUNT_METRICS)
            recentSamples = new ArrayList<RTCStatsSample>(recentSamples.subList(1, SAMPLE_COUNT_METRICS + 1));

        // Monitor audio levels (constant values)
        if (thresholds.getMaxDurationConstantAudioInputLevel() > -1) {
            // The previous level starts at 0, so the first sample is compared against 0 rather
            // than a real earlier reading.
            constantAudioInputLevelSampleCounter = checkAudioLevel(sample.getAudioInputLevel(), previousAudioInputLevel, constantAudioInputLevelSampleCounter,
                    thresholds.getMaxDurationConstantAudioInputLevel(), InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_IN_LEVEL);
            previousAudioInputLevel = sample.getAudioInputLevel();
        }
        if (thresholds.getMaxDurationConstantAudioOutputLevel() > -1) {
            constantAudioOutputLevelSampleCounter = checkAudioLevel(sample.getAudioOutputLevel(), previousAudioOutputLevel, constantAudioOutputLevelSampleCounter,
                    thresholds.getMaxDurationConstantAudioOutputLevel(), InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_OUT_LEVEL);
            previousAudioOutputLevel = sample.getAudioOutputLevel();
        }

        // Monitor RTC Stats connection min/max thresholds for the values
        if (thresholds.getMinMosScoreThreshhold() > -1) {
            // The cast truncates, so a score of 2.9 counts as 2 and is below a minimum of 3, while
            // 3.9 counts as 3 and is not.
            checkAudioQuality("mos", (int)sample.getMosScore(), thresholds.getMinMosScoreThreshhold(), ComparisonType.MIN);
        }
        if (thresholds.getMaxJitterThreshold() > -1) {
            checkAudioQuality("jitter", sample.getJitter(), thresholds.getMaxJitterThreshold(), ComparisonType.MAX);
        }
        if (thresholds.getMaxRttThreshold() > -1) {
            checkAudioQuality("rtt", sample.getRtt(), thresholds.getMaxRttThreshold(), ComparisonType.MAX);
        }
        if (thresholds.getMaxPacketsLostFraction() > -1) {
            // The cast truncates, so 1.9 becomes 1 and does not exceed a maximum of 1. Only values
            // of 2 or more count as high.
            checkAudioQuality("packetsLostFraction", (int)sample.getFractionPacketLoss(), thresholds.getMaxPacketsLostFraction(), ComparisonType.MAX);
        }
    }

    /**
     * Determine if audio level (input or output) is constant and notify listeners.
     * @param currentLevel current level of audio
     * @param previousAudioLevel previous value of audio level (input or output)
     * @param constantLevelSampleCount number of consecutive samples having same level
     * @param maxConstantLevelSamples maximum allowed number of consecutive samples with same audio level
     * @param warningName name of the warning to raise for the metric
     * @return updated number of consecutive samples having same level
     */
    private int checkAudioLevel(int currentLevel, int previousAudioLevel, int constantLevelSampleCount,
                                 int maxConstantLevelSamples, InternalConnectionImpl.WarningName warningName) {

        // Check whether current object is in level that is constant over time
        if (currentLevel == previousAudioLevel) {
            constantLevelSampleCount += 1;
        }  else {
            // Any change resets the run, so one differing sample restarts the count from zero.
            constantLevelSampleCount = 0;
        }

        // If level is constant longer then expected raise warning
        if (constantLevelSampleCount == maxConstantLevelSamples) {

            // Raise warning to indicate that audio constant level has been
            // detected longer then allowed.
           if (warningName == InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_IN_LEVEL) {
               raiseWarningWithValue(
                       InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_IN_LEVEL,
                       "audioInputConstantMaxDuration",
                       thresholds.getMaxDurationConstantAudioInputLevel(),
                       currentLevel);
           } else if (warningName == InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_OUT_LEVEL) {
               raiseWarningWithValue(
                       InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_OUT_LEVEL,
                       "audioOutputConstantMaxDuration",
                       thresholds.getMaxDurationConstantAudioOutputLevel(),
                       currentLevel);
           }
        } else if (constantLevelSampleCount == 0) {
            // On the transition to not constant level clear warnings for all kinds of constant level.
            if (warningName == InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_IN_LEVEL) {
                clearWarning(InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_IN_LEVEL);
            } else if (warningName == InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_OUT_LEVEL) {
                clearWarning(InternalConnectionImpl.WarningName.WARN_CONSTANT_AUDIO_OUT_LEVEL);
            }
        }
        return constantLevelSampleCount;
    }

    /**
     * Check if a metric passes a minimum or maximum quality bar
     * @param metricName
     * @param sampleValue
     * @param threshold
     * @param which
     */
    private void checkAudioQuality(String metricName, int sampleValue, int threshold, ComparisonType which) {

        int countOfValuesBreakingThreshold = 0;
        if (which == ComparisonType.MAX) {
            // For MAX the count is samples strictly above the threshold; for MIN it is samples
            // strictly below. Any other comparison type leaves the count at 0, which clears.
            countOfValuesBreakingThreshold = countHigh(metricName, threshold, recentSamples);
        } else if (which == ComparisonType.MIN) {
            countOfValuesBreakingThreshold = countLow(metricName, threshold, recentSamples);
        }

       // The window holds at most 5 samples, so this raises once 3 or more of the last 5 break the
       // threshold, whether or not they are consecutive. A warning is cleared only when none of
       // the 5 do; with 1 or 2 offending samples the current state is left unchanged.
       if (countOfValuesBreakingThreshold >= SAMPLE_COUNT_TO_RAISE_WARNING) {
            // high jitter
           if (metricName.compareToIgnoreCase("jitter") == 0) {
               // This path has no timeout check. While the condition holds, listeners get a new
               // warning on every sample, about once per 1000 ms, and the stored timestamp is
               // refreshed each time.
               raiseWarningWithSamples(
                       InternalConnectionImpl.WarningName.WARN_HIGH_JITTER,
                       "jitter",
                       thresholds.getMaxJitterThreshold());
            }
            // high rtt
            else if (metricName.compareToIgnoreCase("rtt") == 0)
            {
                raiseWarningWithSamples(
                        InternalConnectionImpl.WarningName.WARN_HIGH_RTT,
                        "rtt",
                        thresholds.getMaxRttThreshold());
            }
            // high packet loss threshold
            else if (metricName.compareToIgnoreCase("packetsLostFraction") == 0)
            {
                raiseWarningWithSamples(
                        InternalConnectionImpl.WarningName.WARN_HIGH_PACKET_LOSS,
                        "packetsLostFraction",
                        thresholds.getMaxPacketsLostFraction());
            }
            // low mos
            else if (metricName.compareToIgnoreCase("mos") == 0)
            {
                raiseWarningWithSamples(
                        InternalConnectionImpl.WarningName.WARN_LOW_MOS,
                        "mos",
                        thresholds.getMinMosScoreThreshhold());
            }
        }
        else if (countOfValuesBreakingThreshold == 0) {
            // If count is 0 then clear. This method is only called when current
            // stats sample is added to the list of recent samples.

            // If no samples have high values remove high warning
            if (metricName.compareToIgnoreCase("jitter") == 0) {
               clearWarning(InternalConnectionImpl.WarningName.WARN_HIGH_JITTER);
            }
            // If no samples have high rtt values remove rtt warning
            else if (metricName.compareToIgnoreCase("rtt") == 0)
            {
               clearWarning(InternalConnectionImpl.WarningName.WARN_HIGH_RTT);
            }
            // process packet loss fraction metric
            else if (metricName.compareToIgnoreCase("packetsLostFraction") == 0)
            {
               clearWarning(InternalConnectionImpl.WarningName.WARN_HIGH_PACKET_LOSS);
            }
            // process mos warning
            else if (metricName.compareToIgnoreCase("mos") == 0)
            {
               clearWarning(InternalConnectionImpl.WarningName.WARN_LOW_MOS);
            }
        }
    }

    /**
     * Update the current sample and notify listener.
     */
    private void setCurrentSample(RTCStatsSample sample) {
        // currentSample has already been assigned by the loop; this call mainly serves to notify
        // listeners.
        currentSample = sample;
        if (listenerList != null) {
            for (Listener listener : listenerList) {
                // notify listener about new sample
                if (null != listener) {
                    listener.onSample(sample);
                }
            }
        }
    }

    /**
     * Raise a new warning. This only happens if the listener is present. The warning
     * ID and recent samples are provided as arguments.
     *
     * @param warningName
     * @param warningParamName
     * @param threshold
     */
    private void raiseWarningWithSamples(InternalConnectionImpl.WarningName warningName,
                                         String warningParamName,
                                         int threshold) {
        // With no listeners, nothing is recorded in activeWarnings either, so a listener added
        // later starts with no active warnings.
        if (listenerList.size() > 0) {

            activeWarnings.put(warningName, new Date());

            HashMap<String, Object> args = new HashMap<String, Object>();
            args.put("WarningName", warningName);
            args.put("WarningParam", warningParamName);
            args.put("threshold", threshold);
            // Listeners receive the monitor's own list reference rather than a copy.
            args.put("RecentSamples", recentSamples);

            for (Listener listener : listenerList) {
                if (null != listener) {
                    listener.onWarning(args);
                }
            }
        }
    }

    /**
     * Raise a new warning. This only happens if the listener is present. The warning
     * ID and current sample value are provided as arguments.
     *
     * @param warningName
     * @param warningParamName
     * @param threshold
     * @param value
     */
    private void raiseWarningWithValue(InternalConnectionImpl.WarningName warningName,
                                       String warningParamName,
                                       int threshold,
                                       int value) {
        if (listenerList.size() > 0) {

            Date lastWarning = activeWarnings.get(warningName);

            if (null != lastWarning) {
                // If last warning of the same type was raised then currently
                // active condition  has been already warned about.
                if ((new Date()).getTime() - lastWarning.getTime() < WARNING_TIMEOUT_IN_MILLISECONDS) {
                    // If there is timeout condition, another warning will come later.
                    return;
                }
            }

            activeWarnings.put(warningName, new Date());

            HashMap<String, Object> args = new HashMap<String, Object>();
            args.put("WarningName", warningName);
            args.put("WarningParam", warningParamName);
            args.put("threshold", threshold);
            args.put("RecentSampleValue", value);

            for (Listener listener : listenerList) {
                if (null != listener) {
                    listener.onWarning(args);
                }
            }
        }
    }

    /**
     * Clear any active warnings for the specified name. Only happens if the listener is present.
     *
     * @param warningName
     */
    private void clearWarning(InternalConnectionImpl.WarningName warningName) {
        // With no listeners the entry is kept, so clears are not recorded until a listener exists.
        if (listenerList.size() > 0) {
            Date warningWasActive = activeWarnings.get(warningName);

            // Listeners hear about a clear only for a name that is currently recorded as active,
            // so a clear is never sent without a matching raise.
            if (null == warningWasActive)
                return;

            // Removing the entry means the next raise of this name is not throttled by the earlier
            // timestamp.
            activeWarnings.remove(warningName);

            for (Listener listener : listenerList) {
                if (null != listener) {
                    listener.onWarningCleared(warningName);
                }
            }
        }
    }

    /**
     * Calculates number of samples on which statistical metric is lower then
     * selected threshold.
     * @param field
     * @param min
     * @param samples
     * @return
     */
    private int countLow(String field, int min, ArrayList<RTCStatsSample> samples) {

        int fieldCounter = 0;

        for (RTCStatsSample sample : samples) {
            int val = 0;

            // process mos metric
            if (field.compareTo("mos") == 0) {
                // Field names match case-sensitively here. An unrecognised name leaves val at 0
                // for every sample.
                val = (int)sample.getMosScore();
            }
            // process jitter metric
            else if (field.compareTo("jitter") == 0) {
                val = sample.getJitter();
            }
            // process rtt metric
            else if (field.compareTo("rtt") == 0) {
                val = sample.getRtt();
            }
            // process packet loss fraction metric
            else if (field.compareTo("packetsLostFraction") == 0) {
                val = (int)sample.getFractionPacketLoss();
            }
            // increase counter if metric lower then given threshold
            fieldCounter += val < min ? 1 : 0;
        }

        return fieldCounter;
    }

    /**
     * Calculates number of samples on which statistical metric is higher than
     * selected threshold.
     * @param field
     * @param max
     * @param samples
     * @return
     */
    private int countHigh(String field, int max, ArrayList<RTCStatsSample> samples) {

        int fieldCounter  = 0;

        // Go through each sample and check if above certain threshold
        for (RTCStatsSample sample : samples) {
            int val = 0;

            // process mos metric
            if (field.compareTo("mos") == 0) {
                val = (int)sample.getMosScore();
            }
            // process jitter metric
            else if (field.compareTo("jitter") == 0) {
                val = sample.getJitter();
            }
            // process rtt metric
            else if (field.compareTo("rtt") == 0) {
                val = sample.getRtt();
            }
            // process packet loss fraction metric
            else if (field.compareTo("packetsLostFraction") == 0) {
                val = (int)sample.getFractionPacketLoss();
            }

            // The comparison is strict, so a value equal to the maximum is not counted. For
            // example, rtt 400 against 400 is fine, and 401 counts.
            fieldCounter  += val > max ? 1 : 0;
        }

        return fieldCounter;
    }
}
