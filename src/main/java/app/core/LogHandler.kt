/*
 * Forwards each java.util.logging record's logger name, level from LogFormatter, message and
 * throwable to AndroidLog; close and flush do nothing.
 */
package app.core

import java.util.logging.Handler
import java.util.logging.LogRecord

object LogHandler : Handler() {
    override fun close() {}

    override fun publish(record: LogRecord) {
        AndroidLog.log(
            record.loggerName,
            LogFormatter.level(record),
            record.message,
            record.thrown,
        )
    }

    override fun flush() {}
}
