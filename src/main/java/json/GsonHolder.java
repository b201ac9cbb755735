/*
 * The one Gson the app shares for the JSON it reads and writes outside the HTTP layer (web page
 * bridge arguments, socket messages).
 */
package json;

import com.google.gson.Gson;

public final class GsonHolder {
    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
