/*
 * Sends every record to a logger that o9.b_2 builds for the file fi with sizeLimit, wrapped around
 * a FileLogStrategy. That strategy's LogWriteHandler runs on the looper of a HandlerThread started
 * in the constructor, so writes are handled on that thread.
 */
package app.filelog;

import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import o9.e_2;

/**
 * 将日志写入文件。
 */
public class FileLogPrinter implements e_2 {

    @NonNull
    private final o9.d_2 logger;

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
        logger = o9.b_2.c(fi, sizeLimit)
                .b(diskLogStrategy)
                .a();
    }


    @Override
    public void a(int priority, @Nullable String tag, @NonNull String message) {
        logger.a(priority, tag, message);
    }


    /**
     * Returns true for every priority and tag, so this printer filters nothing itself.
     */
    @Override
    public boolean b(int priority, @Nullable String tag) {
        //all log
        return true;
    }

}
