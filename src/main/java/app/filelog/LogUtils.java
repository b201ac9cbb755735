/*
 * Static logging front end over Logger. Every method first checks isLoggingEnabled, which always
 * returns false, so no output is produced. When the check passes, the tagged and JSON variants
 * also drop null or empty messages before reaching Logger. init registers an adapter that prints
 * through CallerAwarePrinter and, unless product is true, a FileLogPrinter under the app's
 * external files directory.
 */
package app.filelog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class LogUtils {


    /**
     * This is the single switch for every method below, and its constant false means no branch
     * after these checks ever runs.
     */
    private static boolean isLoggingEnabled() {
        // 日志输出已关闭
        return false;
    }

    /**
     * 普通日志输出（DEBUG）
     */
    public static void logDebug(String message) {
        if(isLoggingEnabled()){
            Logger.d(message);
        }
    }

    /**
     * 普通日志输出（DEBUG）带Tag
     */
    public static void logTaggedDebug(String tag , String message) {
        if(isLoggingEnabled()) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Logger.t(tag).d(message);
        }
    }

    public static void logTaggedDebug(String message) {
        logDebug(message);
    }

    public static void logJson(String message){
        if(isLoggingEnabled()) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Logger.json(message);
        }
    }
    /**
     * <p>logJson带Tag.</p>
     */
    public static void logTaggedJson(String tag , String message){
        if(isLoggingEnabled()) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Logger.t(tag).json(message);
        }
    }
    /**
     * 错误日志输出（ERROR）
     */
    public static void logError(String message) {
        if(isLoggingEnabled()){
            Logger.e(message);
        }
    }
    /**
     * 错误日志输出（ERROR）带Tag
     */
    public static void logTaggedError(String tag , String message) {
        if(isLoggingEnabled()) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Logger.t(tag).e(message);
        }
    }

    /**
     * 警告日志输出（WARNING）
     */
    public static void logWarning(String message) {
        if(isLoggingEnabled()){
            Logger.w(message);
        }
    }
    /**
     * 警告日志输出（WARNING）带Tag
     */
    public static void logTaggedWarning(String tag , String message) {
        if(isLoggingEnabled()) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Logger.t(tag).w(message);
        }
    }

    /**
     * @param context a {@link Context} object
     * @param product 为 true 时不写入文件日志
     */
    public static void init(Context context, boolean product){
        // The anonymous AndroidLogAdapter wraps a CallerAwarePrinter and overrides isLoggable to return false for every
        // priority and tag.
        AndroidLogAdapter app = new AndroidLogAdapter(new CallerAwarePrinter()) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        };
        Logger.addLogAdapter(app);
        if(!product) {
            // String.valueOf turns a null from getExternalFilesDir into the text "null", so this
            // line builds a File instead of throwing.
            File dir = new File(String.valueOf(context.getExternalFilesDir(null)));
            // The size limit works out to 5 × 1000 × 1024 = 5,120,000, which is passed as
            // sizeLimit.
            FileLogPrinter disk = new FileLogPrinter(dir, 5 * 1000 * 1024);
            Logger.addLogAdapter(disk);
        }
    }
}
