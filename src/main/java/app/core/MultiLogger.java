/*
 * Sends each log call to every registered printer that accepts its priority and tag. info and
 * error format the message with String.format when arguments are given, then take and clear a
 * one-shot tag stored per thread. log appends the throwable's stack trace and replaces empty text
 * with a placeholder.
 */
package app.core;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MultiLogger implements LogSink {

    /**
     * Each thread has its own pending tag, so one thread's tag never labels another thread's
     * message.
     */
    public final ThreadLocal<String> tagHolder;

    public final List<LogPrinter> loggers;

    public MultiLogger() {
        tagHolder = new ThreadLocal<>();
        loggers = new ArrayList<>();
    }

    @Override
    public void addLogger(@NonNull LogPrinter logger) {
        loggers.add(LogUtils.validateLogger(logger));
    }


    @Override
    public void info(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.INFO, null, message, args);
    }


    @Override
    public void error(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        logInternal(Log.ERROR, throwable, message, args);
    }


    @NonNull
    public final String formatMessage(@NonNull String message, @Nullable Object... args) {
        // Without arguments the message skips String.format, so a literal '%' stays as written.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }


    @Nullable
    public final String consumeTag() {
        final String tag = tagHolder.get();
        if (tag != null) {
            // Removing the tag means it labels only this one call.
            tagHolder.remove();
            return tag;
        }
        return null;
    }


    /**
     * Synchronized, so printers receive one message at a time across threads.
     */
    public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {

        if (throwable != null && message != null) {
            // A message "x" with a throwable becomes "x : " followed by the stack trace.
            message += " : " + LogUtils.getStackTrace(throwable);
        }

        if (throwable != null && message == null) {
            message = LogUtils.getStackTrace(throwable);
        }

        if (LogUtils.isNullOrEmpty(message)) {
            message = "Empty/NULL log message";
        }

        for (LogPrinter log : loggers) {
            if (log.isLoggable(priority, tag)) {
                log.println(priority, tag, message);
            }
        }

    }

    public final synchronized void logInternal(int priority, @Nullable Throwable throwable, @NonNull String msg,
                                          @Nullable Object... args) {
        //noinspection ConstantConditions
        LogUtils.requireNonNull(msg);

        String tag = consumeTag();


        log(priority, tag, formatMessage(msg, args), throwable);
    }


}
