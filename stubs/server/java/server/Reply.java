/*
 * Stand-in for the app's backend: an answer before it is written as the envelope.
 */
package server;

public final class Reply {
    public int httpCode = 200;
    public int code;
    public String status;
    public String msg = "ok";
    public Object data;
    public Object extra;

    public static Reply ok(Object data) {
        Reply r = new Reply();
        r.data = data;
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
}
