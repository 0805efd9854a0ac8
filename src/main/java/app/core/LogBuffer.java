/*
 * Holds two process-wide bounded queues, one of log entries and one of message strings, each
 * guarded by locking on the queue itself. drain moves all entries into the caller's list at once.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class LogBuffer {
    public static final LinkedList<LogEntry> entries = new LinkedList<>();
    public static final LinkedList<String> messages = new LinkedList<>();

    public static int drain(ArrayList<LogEntry> buffer) {
        synchronized (entries) {
            int count = entries.size();
            buffer.addAll(entries);
            entries.clear();
            return count;
        }
    }

    public static void add(LogEntry entry) {
        synchronized (entries) {
            // Drops the oldest entry only when more than 300 are held, so the queue tops out at
            // 301.
            if (entries.size() > 300) {
                entries.poll();
            }
            entries.add(entry);
        }
    }

    public static void addMessages(String[] messageList) {
        synchronized (messages) {
            // Trims to 300 before adding, so one large array can push the size well past 300.
            while (messages.size() > 300) {
                messages.poll();
            }
            messages.addAll(Arrays.asList(messageList));
        }
    }
}
