/*
 * Sends every record to a logger that CsvFormatStrategy builds wrapped around
 * a FileLogStrategy. That strategy's LogWriteHandler runs on the looper of a HandlerThread started
 * in the constructor, so writes are handled on that thread.
 */
package app.filelog;

import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

/**
 * 将日志写入文件。
 */
public class FileLogPrinter implements LogAdapter {

    @NonNull
    private final FormatStrategy logger;

    public FileLogPrinter(
            final File fi,
            final int sizeLimit) {
        // Each printer starts its own thread, named after the file path.
        final HandlerThread ht = new HandlerThread("AndroidFileLogger." + fi);
        ht.start();
        final FileLogStrategy.LogWriteHandler handler = new FileLogStrategy.LogWriteHandler(ht.getLooper(),
                fi,
                sizeLimit);
        final FileLogStrategy diskLogStrategy = new FileLogStrategy(handler);
        logger = CsvFormatStrategy.newBuilder()
                .logStrategy(diskLogStrategy)
                .build();
    }


    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        logger.log(priority, tag, message);
    }


    /**
     * Returns true for every priority and tag, so this printer filters nothing itself.
     */
    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        //all log
        return true;
    }

}
