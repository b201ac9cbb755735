/*
 * Log strategy that hands each formatted record to a LogWriteHandler, which appends it on its own
 * looper to a file in the given folder. When the current file reaches sizeLimit bytes the handler
 * moves on to the next numbered file (logs_0.csv, logs_1.csv, ...).
 */
package app.filelog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 把日志交给写文件的 Handler。
 */
public class FileLogStrategy implements LogStrategy {

    @NonNull
    private final Handler handler;

    public FileLogStrategy(@NonNull Handler handler) {
        this.handler = handler;
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    /**
     * Writes each message it receives to the newest log file under folder that is still below
     * sizeLimit bytes.
     */
    public static class LogWriteHandler extends Handler {

        @NonNull
        private final File folder;
        private final int sizeLimit;

        public LogWriteHandler(@NonNull Looper looper, @NonNull File folder, int sizeLimit) {
            super(looper);
            this.folder = folder;
            this.sizeLimit = sizeLimit;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            String content = (String) msg.obj;
            File file = currentFile();
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.append(content);
                writer.flush();
            } catch (IOException ignored) {
                // A record that can't be written is dropped; logging never breaks the caller.
            }
        }

        private File currentFile() {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            int index = 0;
            File file = new File(folder, "logs_" + index + ".csv");
            while (file.exists() && file.length() >= sizeLimit) {
                index++;
                file = new File(folder, "logs_" + index + ".csv");
            }
            return file;
        }
    }
}
