/*
 * Static hook for reporting how many bytes of a file have been read, against its content length,
 * to a listener.
 */
package app.http.callback;

import java.io.File;

public final class FileProgressNotifier {

    public static void notifyProgress(FileTransferListener listener, File file, long currentRead, long contentLength) {
    }
}
