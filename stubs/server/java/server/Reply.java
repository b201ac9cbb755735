/*
 * Stand-in for the app's backend: an answer before it is written as the envelope.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public int httpCode = 200;
    public int code;
    public String status;
    public String msg = "ok";
    public Object data;
    public Object extra;
    /** An answer written as it is, without the envelope (another service's form). */
    public Object raw;
    /** Cookies the answer sets (name -> value), each for the whole host. */
    public final Map<String, String> cookies = new LinkedHashMap<>();

    public static Reply ok(Object data) {
        Reply r = new Reply();
        r.data = data;
        return r;
    }

    public static Reply raw(Object body) {
        Reply r = new Reply();
        r.raw = body;
        return r;
    }

    public static Reply fail(int code, String status, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.status = status;
        r.msg = msg;
        return r;
    }

    public Reply extra(Object extra) {
        this.extra = extra;
        return this;
    }

    public Reply cookie(String name, String value) {
        cookies.put(name, value);
        return this;
    }
}
