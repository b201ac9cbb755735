/*
 * Prefixes each message with the caller's method, file and line and appends the current thread
 * name. The caller is found by walking a new stack trace past frames of this class, AndroidLogAdapter and the
 * listed logging classes. The result goes to a LogcatLogStrategy with the file name as tag. The caller
 * fields are overwritten on every call; if every frame is skipped, they keep their previous values
 * (null and 0 on first use).
 */
package app.filelog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogcatLogStrategy;

/**
 * 在日志内容前标注调用方的方法、文件和行号。
 */
public class CallerAwarePrinter implements FormatStrategy {

    private final LogcatLogStrategy printer;

    private int lineNumber;
    private String fileName;
    private String methodName;

    public CallerAwarePrinter() {
        this.printer = new LogcatLogStrategy();
    }


    @Override
    public void log(final int level, @Nullable final String tag, @NonNull final String message) {

        findCaller(new Throwable().getStackTrace());

        String finalMessage = methodName + " (" + this.fileName + ":" + this.lineNumber + ")" +
                message + "\n" +
                "currentThreadName=" + Thread.currentThread().getName();

        printer.log(level, fileName, finalMessage);
    }

    private void findCaller(@NonNull StackTraceElement[] traceElements) {
        for (StackTraceElement element : traceElements) {

            String className = element.getClassName();

            // The first frame that does not belong to these logging classes is taken as the
            // caller.
            if (className.equals(CallerAwarePrinter.class.getName()) ||
                    className.equals(AndroidLogAdapter.class.getName()) ||
                    className.equals("com.orhanobut.logger.LoggerPrinter") ||
                    className.equals("com.orhanobut.logger.Logger") ||
                    className.equals("com.fenvanor.base.log.FenvanorLogUtils")) {
                continue;
            }

            this.fileName = element.getFileName();
            this.methodName = element.getMethodName();
            this.lineNumber = element.getLineNumber();
            break;
        }
    }
}
