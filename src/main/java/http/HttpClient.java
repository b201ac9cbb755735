/*
 * Sends backend requests with OkHttp to HttpsConfig's host and hands the answers to the
 * callbacks on the main thread. A request is a path or an HttpRequestBuilder; its parameters go
 * as a JSON body with HeaderManager's headers. The reply is parsed with fastjson into the type
 * the callback declares (HttpData<...>, HttpListData<...>, String ...). A reply whose envelope
 * code is not success goes to onFailureWithData (and so to onFailure); a tagged request gets
 * onExtra(data, tag), any other success onSuccess(data). Answers for an owner that is destroyed,
 * or a request cancelled, are dropped. The loading flag is not shown by this layer; the error
 * flag shows the failure message as a toast. Cookies the backend sets are kept by CookieHelper.
 */
package http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.HeaderManager;
import cookie.CookieHelper;
import network.HostProvider;
import app.http.callback.RequestCallback2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import request.HttpRequestBuilder;
import toast.ToastUtils;
import request.HttpRequestCall;

public final class HttpClient {
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * One client is shared by every request, so they share its connection pool, its 15 s connect
     * and 30 s read limits and the CookieHelper cookie jar.
     */
    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).cookieJar(CookieHelper.getInstance()).build();
    /**
     * Created on the first post, bound to the main looper.
     */
    private static Handler mainHandler;
    /**
     * Stays null until init runs; isNetworkAvailable then answers true.
     */
    private static Context appContext;
    /**
     * Requests sent and not yet delivered or cancelled, guarded by locking the list itself.
     * Removing an entry marks its request as settled, so a cancel, and a reply that arrives after
     * it, find nothing left to deliver.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private HttpClient() {
    }

    /** Keeps the application context, for the network check and error toasts. */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an Activity.
        appContext = context.getApplicationContext();
    }

    public static OkHttpClient okHttp() {
        return OK_HTTP;
    }

    // ---- the call shapes

    public static <T> Call request(LifecycleOwner owner, HttpRequestBuilder builder, RequestCallback2<T> callback) {
        // Every overload below funnels into send; unless a form takes them, tag is null (so a
        // success reaches onSuccess), showLoading is false and errorToast is true.
        return send(owner, builder, null, false, true, callback);
    }

    public static <T> Call request(LifecycleOwner owner, HttpRequestBuilder builder, boolean showLoading, RequestCallback2<T> callback) {
        return send(owner, builder, null, showLoading, true, callback);
    }

    public static <T> Call request(LifecycleOwner owner, HttpRequestBuilder builder, boolean showLoading, boolean errorToast, RequestCallback2<T> callback) {
        return send(owner, builder, null, showLoading, errorToast, callback);
    }

    public static <T> Call request(LifecycleOwner owner, HttpRequestBuilder builder, String tag, RequestCallback2<T> callback) {
        return send(owner, builder, tag, false, true, callback);
    }

    public static <T> Call request(LifecycleOwner owner, HttpRequestBuilder builder, String tag, boolean showLoading, RequestCallback2<T> callback) {
        return send(owner, builder, tag, showLoading, true, callback);
    }

    public static <T> Call request(LifecycleOwner owner, String path, RequestCallback2<T> callback) {
        // The path forms wrap the path with HttpRequestBuilder.create and so send no parameters.
        return send(owner, HttpRequestBuilder.create(path), null, false, true, callback);
    }

    public static <T> Call request(LifecycleOwner owner, String path, boolean showLoading, RequestCallback2<T> callback) {
        return send(owner, HttpRequestBuilder.create(path), null, showLoading, true, callback);
    }

    public static <T> Call request(LifecycleOwner owner, String path, boolean showLoading, boolean errorToast, RequestCallback2<T> callback) {
        return send(owner, HttpRequestBuilder.create(path), null, showLoading, errorToast, callback);
    }

    public static <T> Call request(LifecycleOwner owner, String path, String tag, boolean showLoading, RequestCallback2<T> callback) {
        return send(owner, HttpRequestBuilder.create(path), tag, showLoading, true, callback);
    }

    /** The chained form: with(owner).api(builder).showErrorToast(..).request(callback). */
    public static HttpRequestCall with(LifecycleOwner owner) {
        return new HttpRequestCall(owner);
    }

    /** Cancels the requests made for an owner or with a callback. */
    public static void cancel(Object ownerOrCallback) {
        // Without this, a null argument would match every entry whose owner or callback is null,
        // such as requests made with no owner.
        if (ownerOrCallback == null) return;
        synchronized (PENDING) {
            // Walks a copy, so removing entries inside the loop does not disturb the iteration.
            for (Pending p : new ArrayList<>(PENDING)) {
                if (p.owner == ownerOrCallback || p.callback == ownerOrCallback) {
                    // OkHttp then reports the call as a failure; onFailure sees isCanceled and
                    // only drops the entry, and any deliver already queued finds the entry gone.
                    p.call.cancel();
                    PENDING.remove(p);
                }
            }
        }
    }

    public static boolean isNetworkAvailable() {
        // Without init or a connectivity service the check reports online instead of blocking
        // requests.
        if (appContext == null) return true;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return true;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        // Same answer as isNetworkAvailable under another name.
        return isNetworkAvailable();
    }

    // ---- the engine

    public static Request buildRequest(HttpRequestBuilder builder) {
        Map<String, Object> params = builder.getParams();
        // A builder that also implements HostProvider goes to the moderation host it names, with
        // its path appended; any other builder goes to the default host.
        String url = builder instanceof HostProvider
                ? HttpsConfig.moderationUrl(((HostProvider) builder).getHost()) + builder.getPath() : HttpsConfig.url(builder.getPath());
        // A raw JSON string set on the builder wins; otherwise the parameter map is serialized by
        // fastjson.
        String body = builder.getJson() != null ? builder.getJson() : JSON.toJSONString(params);
        // Every request is a POST with a JSON body.
        Request.Builder rb = new Request.Builder().url(url).post(RequestBody.create(body, JSON_TYPE));
        // Headers are read when the request is built, so a header changed later, such as the
        // authorization removed on logout, only affects requests built after that.
        for (Map.Entry<String, String> header : HeaderManager.getInstance().getHeaders().entrySet()) {
            rb.header(header.getKey(), header.getValue());
        }
        return rb.build();
    }

    static <T> Call send(LifecycleOwner owner, HttpRequestBuilder builder, Object tag, boolean showLoading,
                         boolean errorToast, RequestCallback2<T> callback) {
        // Flow: build and register the call, work out the reply type, tell the callback the call
        // started, then enqueue; OkHttp answers on its own thread and every callback step is
        // posted to the main thread.
        Call call = OK_HTTP.newCall(buildRequest(builder));
        Pending pending = new Pending(call, owner, callback);
        synchronized (PENDING) {
            // Registered before enqueue, so a cancel issued before the reply arrives can find it.
            PENDING.add(pending);
        }
        // The reply type is found by reflection once, on the calling thread, before the call is
        // queued.
        Type type = replyType(callback);
        if (callback != null) post(() -> callback.onCallStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancelled call gets no callback at all; its entry is just removed.
                if (c.isCanceled()) {
                    finish(pending);
                    return;
                }
                // Network failures report code -1 and the exception message, or the text "null"
                // when it has none.
                deliver(pending, errorToast, () -> callback.onFailure(-1, String.valueOf(e.getMessage())),
                        String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                String body;
                int httpCode = response.code();
                try {
                    // The whole body is read into a string before parsing; a missing body counts
                    // as empty.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failed read is handled like a network failure; the finally block still
                    // closes the response.
                    onFailure(c, e);
                    return;
                } finally {
                    response.close();
                }
                Object parsed;
                try {
                    parsed = parse(body, type);
                } catch (RuntimeException e) {
                    // On a 2xx status the failure is blamed on the body, for example "Bad reply: "
                    // plus the parser's message; otherwise the HTTP status message is reported
                    // with the HTTP code.
                    String message = response.isSuccessful() ? "Bad reply: " + e.getMessage() : response.message();
                    deliver(pending, errorToast, () -> callback.onFailure(httpCode, message), message);
                    return;
                }
                if (parsed instanceof HttpData) {
                    HttpData<?> data = (HttpData<?>) parsed;
                    // Records the full request URL on the envelope.
                    data.httpUrl = c.request().url().toString();
                    // An envelope is judged only by its own code, so an HttpData reply that
                    // reports success is delivered as success even with a non-2xx HTTP status.
                    if (!data.isRequestSucceed()) {
                        @SuppressWarnings("unchecked") T failed = (T) parsed;
                        deliver(pending, errorToast, () -> callback.onFailureWithData(data.code, data.msg, failed), data.msg);
                        return;
                    }
                } else if (!response.isSuccessful()) {
                    // Replies that are not envelopes, such as a String, are judged by the HTTP
                    // status instead.
                    deliver(pending, errorToast, () -> callback.onFailure(httpCode, response.message()), response.message());
                    return;
                }
                @SuppressWarnings("unchecked") T result = (T) parsed;
                // Successes never toast, whatever errorToast says.
                deliver(pending, false, () -> {
                    if (tag != null) callback.onExtra(result, tag);
                    else callback.onSuccess(result);
                }, null);
            }
        });
        return call;
    }

    /** Parses a reply body into the type a callback declares. */
    public static Object parse(String body, Type type) {
        // A String callback gets the raw body untouched, whether or not it is JSON.
        if (type == String.class) return body;
        // An Object callback is treated as expecting the plain envelope.
        if (type == Object.class) type = HttpData.class;
        return JSON.parseObject(body, type);
    }

    private static void deliver(Pending pending, boolean toast, Runnable action, String message) {
        // Runs on the main thread; removing the entry decides whether this answer is still wanted.
        post(() -> {
            boolean live;
            synchronized (PENDING) {
                live = PENDING.remove(pending);
            }
            // The answer is dropped when the entry is already gone, there is no callback, the call
            // was cancelled, or the owner's lifecycle has reached DESTROYED.
            if (!live || pending.callback == null || pending.call.isCanceled() || ownerDestroyed(pending.owner)) {
                return;
            }
            if (toast) {
                // The toast comes before the callback runs.
                ToastUtils.show(message);
            }
            // onCallEnd follows only a delivered answer; cancelled or dropped requests never get
            // it.
            action.run();
            ((RequestCallback2<?>) pending.callback).onCallEnd(pending.call);
        });
    }

    private static void finish(Pending pending) {
        synchronized (PENDING) {
            // Used when a cancelled call reports back: the entry is removed without delivering
            // anything.
            PENDING.remove(pending);
        }
    }

    private static boolean ownerDestroyed(LifecycleOwner owner) {
        // A null owner never counts as destroyed, so an owner-less answer is delivered unless it
        // was cancelled.
        return owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    static void post(Runnable runnable) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    /** The T of the RequestCallback2<T> (or of an interface extending it) a callback implements. */
    static Type replyType(Object callback) {
        // Climbs the callback's class chain; at each class it checks the generic interfaces, then
        // the generic superclass, for a parameterized RequestCallback2 or a subtype of it. For an
        // anonymous RequestCallback2<HttpData<FenvanorUserInfo>> the answer is
        // HttpData<FenvanorUserInfo>.
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>();
            for (Type t : c.getGenericInterfaces()) supers.add(t);
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                if (t instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) t;
                    if (RequestCallback2.class.isAssignableFrom((Class<?>) pt.getRawType())) {
                        Type arg = clean(pt.getActualTypeArguments()[0]);
                        // A type variable here, as in a generic subclass's own T, is not usable,
                        // so the search goes on to the next supertype.
                        if (arg instanceof Class || arg instanceof ParameterizedType) return arg;
                    }
                }
            }
        }
        // A raw callback that casts to a typed onSuccess(HttpData<X>) of its own: that type.
        if (callback != null) {
            // Fallback for callbacks declaring their own onSuccess whose single parameter is
            // HttpData<X>.
            for (java.lang.reflect.Method m : callback.getClass().getDeclaredMethods()) {
                Type[] params = m.getGenericParameterTypes();
                if (m.getName().equals("onSuccess") && params.length == 1 && params[0] instanceof ParameterizedType
                        && ((ParameterizedType) params[0]).getRawType() == HttpData.class) {
                    return clean(params[0]);
                }
            }
        }
        // With nothing found, the reply is parsed as the envelope with no element type.
        return HttpData.class;
    }

    /** Replaces wildcards (Kotlin's List<out X>) by their bounds so fastjson can fill the type. */
    static Type clean(Type type) {
        if (type instanceof WildcardType) {
            // A wildcard becomes its first upper bound; for ? super X that bound is Object.
            return clean(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            // Works on a copy of the arguments and rebuilds the type from it, cleaning nested
            // arguments recursively.
            Type[] args = pt.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = clean(args[i]);
                // Arguments still not concrete, such as type variables, become Object: HttpData<T>
                // turns into HttpData<Object>.
                if (!(args[i] instanceof Class) && !(args[i] instanceof ParameterizedType)) args[i] = Object.class;
            }
            return new ParameterizedTypeImpl(args, pt.getOwnerType(), pt.getRawType());
        }
        return type;
    }

    /**
     * Ties a call to its owner and callback, so cancel can match either one and deliver can check
     * both before answering.
     */
    private static final class Pending {
        final Call call;
        final LifecycleOwner owner;
        final RequestCallback2<?> callback;

        Pending(Call call, LifecycleOwner owner, RequestCallback2<?> callback) {
            this.call = call;
            this.owner = owner;
            this.callback = callback;
        }
    }
}
