/*
 * Keeps the records of one export run: a Log of lines for the user, each also copied to a shared
 * TraceLog that takes errors too. The constructor opens the trace log and writes a title line with
 * the time and any options. Without a directory, or when the file cannot be opened, trace writes
 * are silently dropped.
 */
package t3.utils.sqlexport.mongomappings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.pmw.tinylog.Logger;

/**
 * The records of one export run: the log shown to the user and the trace log, which also takes
 * the warnings and SQL errors and goes to a file when a directory is given.
 */
public class SqlRecordSession {
    private final TraceLog traceLog;
    private final Log log = new Log();

    public SqlRecordSession(String title, File traceLogDirectory, Map<String, Object> options) {
        // A null directory gives a null file, so the trace log writes nothing.
        traceLog = new TraceLog(traceLogDirectory == null ? null : new File(traceLogDirectory, "sql-export-trace.log"));
        // The options map must not be null, since isEmpty is called on it.
        traceLog.write("INFO", title + " at " + LocalDateTime.now() + (options.isEmpty() ? "" : ", options " + options));
    }

    public Log getLog() {
        return log;
    }

    public TraceLog getTraceLog() {
        return traceLog;
    }

    public void close() {
        traceLog.close();
    }

    public class Log {
        private final List<String> lines = new ArrayList<>();

        /**
         * Log is an inner class, so every line goes to the trace log of the session that made it.
         */
        public synchronized void info(String message) {
            lines.add(message);
            traceLog.write("INFO", message);
        }

        public synchronized void error(String message) {
            lines.add("Error: " + message);
            traceLog.logError(message);
        }

        /** The lines from the given index on. */
        public synchronized List<String> getLines(int from) {
            return new ArrayList<>(lines.subList(from, lines.size()));
        }
    }

    public static class TraceLog {
        private final PrintWriter out;

        TraceLog(File file) {
            PrintWriter writer = null;
            if (file != null) {
                try {
                    writer = new PrintWriter(new FileWriter(file, true));
                } catch (IOException e) {
                    Logger.warn(e, "The trace log {} cannot be written.", file);
                }
            }
            // Stays null when there is no file or opening it failed; write and close then do
            // nothing.
            out = writer;
        }

        /**
         * Goes to tinylog even when there is no trace file.
         */
        public void logError(String message) {
            Logger.error(message);
            write("ERROR", message);
        }

        synchronized void write(String level, String message) {
            if (out != null) {
                out.println(level + " " + message);
                // Flushing each line keeps the file current even if close is never reached.
                out.flush();
            }
        }

        synchronized void close() {
            if (out != null) {
                out.close();
            }
        }
    }
}
