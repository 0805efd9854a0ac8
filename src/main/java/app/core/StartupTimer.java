package app.core;

/**
 * Start-up and session timing: a stopwatch whose marks measure successive start-up phases, the
 * times the app went to the background and came back, and a running total of ticks.
 */
public class StartupTimer {

    private static final StartupTimer INSTANCE = new StartupTimer();

    private long startTime;
    private long lastMark;
    private long previousMark;
    private long foregroundTime;
    private long backgroundTime;
    private long elapsed;

    public static StartupTimer getInstance() {
        return INSTANCE;
    }

    public static StartupTimer get() {
        return INSTANCE;
    }

    public static StartupTimer create() {
        return new StartupTimer();
    }

    public void start(long now) {
        startTime = now;
        lastMark = now;
        previousMark = now;
    }

    public void markStart(long now) {
        start(now);
    }

    /** Ends a phase: elapsed() then gives the time since the previous mark (or the start). */
    public void mark(long now) {
        previousMark = lastMark;
        lastMark = now;
    }

    public void record(long now) {
        mark(now);
    }

    public long elapsed() {
        return lastMark - previousMark;
    }

    public long elapsedMillis() {
        return lastMark - startTime;
    }

    public void setForegroundTime(long now) {
        foregroundTime = now;
    }

    public void setBackgroundTime(long now) {
        backgroundTime = now;
    }

    /** How long the app was in the background before it came back; 0 before the first return. */
    public long getDuration() {
        return backgroundTime > 0 && foregroundTime > backgroundTime ? foregroundTime - backgroundTime : 0;
    }

    /** The return was counted: the next duration starts from the next time the app goes away. */
    public void reportForeground() {
        backgroundTime = 0;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}
