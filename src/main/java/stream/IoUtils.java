/*
 * Stream helpers: copy reads one stream to its end into another and closes both.
 */
package stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    private IoUtils() {
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream from = in; OutputStream to = out) {
            byte[] buffer = new byte[8192];
            for (int n; (n = from.read(buffer)) > 0; ) to.write(buffer, 0, n);
        }
    }
}
