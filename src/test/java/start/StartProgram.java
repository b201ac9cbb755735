/*
 * The start command (see README): starts the backend stand-in, then runs the program under
 * Robolectric from its manifest (the Application, then the launcher, then each screen the last one
 * starts), prints the texts of the screen that shows and saves a PNG of it.
 * Options (system properties): route=/Group/Path opens that route instead of the launcher;
 * user=NAME signs in a user of that name first; png=FILE where the picture goes.
 */
package start;

import app.billing.BillingFacade;
import app.route.AppRouter;
import app.socket.netty.ImsWebSocketClient;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Program program = Program.start();
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            program.signIn(user);
        }
        String route = System.getProperty("route", "");
        Activity shown;
        if (route.isEmpty()) {
            shown = program.launch();
        } else {
            Object target = ARouter.getInstance().build(route).navigation();
            shown = target instanceof Fragment ? program.host((Fragment) target) : program.follow(null);
        }
        if (shown == null) {
            throw new AssertionError("no screen showed for " + (route.isEmpty() ? "the launcher" : route));
        }
        System.out.println("SCREEN " + shown.getClass().getName());
        for (String text : Program.texts(shown)) {
            System.out.println("TEXT " + text);
        }
        File png = new File(System.getProperty("png", "target/screen.png"));
        Program.savePng(shown, png);
        System.out.println("PNG " + png.getAbsolutePath());
        program.stop();
    }

    /** The running program: the backend stand-in and the app that Robolectric started. */
    public static final class Program {
        public final server.BackendServer backend;
        public final Application app;
        private final List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

        private Program(server.BackendServer backend) {
            this.backend = backend;
            this.app = RuntimeEnvironment.getApplication();
        }

        /** Starts the backend on the port its setting names (a free one when it is 0). */
        public static Program start() throws Exception {
            server.BackendServer backend = new server.BackendServer()
                    .start(Integer.getInteger(server.BackendServer.PORT_KEY, 0));
            com.fenvanor.common.http.HttpsConfig.reload();
            // A new process holds no header or push socket of an earlier test's sign-in.
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            ImsWebSocketClient.getInstance().release();
            // Nor its connect loop, which ends once it sees the release: the next start's connect is the only one.
            java.lang.reflect.Field connecting = ImsWebSocketClient.class.getDeclaredField("connecting");
            connecting.setAccessible(true);
            for (int i = 0; i < 250 && (Boolean) connecting.get(ImsWebSocketClient.getInstance()); i++) Thread.sleep(20);
            // Nor the stored user of one: a new backend knows no earlier sign-in.
            user.MatchRoleProvider.saveUserInfo(null);
            // Nor the IM account the chat screens took from an earlier home page, nor a user (or none) the login service published.
            com.netease.nim.uikit.api.NimUIKit.setAccount(null);
            java.lang.reflect.Field published = e6.UserManager.class.getDeclaredField("userInfo");
            published.setAccessible(true);
            published.set(e6.UserManager.INSTANCE, new androidx.lifecycle.MutableLiveData<>());
            // Nor the screens of one: the screen stack follows this application's screens.
            java.lang.reflect.Field screens = stack.ActivityStack.class.getDeclaredField("instance");
            screens.setAccessible(true);
            screens.set(null, null);
            stack.ActivityStack.init(RuntimeEnvironment.getApplication());
            // Nor its started screens: the process lifecycle counts this application's, from none, in the foreground.
            Object process = androidx.lifecycle.ProcessLifecycleOwner.get();
            for (String field : new String[] {"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
                java.lang.reflect.Field counted = process.getClass().getDeclaredField(field);
                counted.setAccessible(true);
                counted.set(process, field.endsWith("Sent") ? (Object) true : (Object) 0);
            }
            // A phone creates the manifest's content providers as the process starts (the process lifecycle's among them).
            android.app.Application app = RuntimeEnvironment.getApplication();
            for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
            }
            // Its start moves the lifecycle an earlier test left started back to created: a new process is in the foreground.
            ((androidx.lifecycle.MutableLiveData<Boolean>) com.fenvanor.common.AppBackgroundState.INSTANCE.liveData()).setValue(false);
            // And the router starts screens from this application, not the first one a JVM made.
            java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            routerContext.setAccessible(true);
            routerContext.set(null, RuntimeEnvironment.getApplication());
            // Nor the live room an earlier test went live in: a new process is in no room.
            java.lang.reflect.Method leaveRoom = AppRouter.getLiveRoomService().getClass().getDeclaredMethod("clearRoom");
            leaveRoom.setAccessible(true);
            leaveRoom.invoke(AppRouter.getLiveRoomService());
            // Nor a chat moderation check of one still waiting for its answer.
            java.lang.reflect.Field moderation = com.fenvanor.chat.session.help.MsgHelper.class.getDeclaredField("interceptor");
            moderation.setAccessible(true);
            moderation.set(null, null);
            // And no tap of an earlier test's clock counts as just made.
            java.lang.reflect.Field lastTap = com.fenvanor.ui.click.ClickUtils.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.set(null, Long.MIN_VALUE / 2);
            // Nor the store's billing client of one (its connection may still wait): this application's start makes its own.
            java.lang.reflect.Field billingStarted = billing.BillingManager.class.getDeclaredField("firstInit");
            billingStarted.setAccessible(true);
            billingStarted.set(null, true);
            BillingFacade.initialize(app);
            return new Program(backend);
        }

        public void stop() {
            backend.stop();
        }

        /** Makes a user on the backend and stores it and its token as sign-in does. */
        public String signIn(String name) {
            String token = backend.store().createUser(name, name + "@example.com");
            auth.AuthStore.getInstance().saveToken("Authorization", token);
            com.fenvanor.common.bean.FenvanorUserInfo user = new com.fenvanor.common.bean.FenvanorUserInfo();
            user.id = backend.store().userByToken(token).getString("id");
            user.nickname = name;
            user.token = token;
            user.rechargeSystem = backend.store().userByToken(token).getBooleanValue("rechargeSystem");
            account.UserSession.getInstance().setUser(user);
            return token;
        }

        /** Starts the manifest's launcher and follows the screens it starts. */
        public Activity launch() {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new AssertionError("the manifest names no launcher");
            }
            main.setClassName(app, found.get(0).activityInfo.name);
            return follow(open(main));
        }

        /** Follows the chain of started screens from the given one; the last that stays is returned. */
        public Activity follow(Activity from) {
            Activity shown = from != null && !from.isFinishing() ? from : null;
            for (int i = 0; i < 8; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null && from != null) {
                    next = shadowOf(from).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                if (next.getComponent() == null) {
                    continue; // a screen of the system (permission request, settings), not the app's
                }
                from = open(next);
                if (!from.isFinishing()) {
                    shown = from;
                }
            }
            return shown;
        }

        /** Shows a fragment that a route returned in a plain host screen. */
        public Activity host(Fragment fragment) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            return host;
        }

        /**
         * Opens the screen an intent names. A new task that clears the old one first closes the
         * screens opened here, as the phone's activity manager does.
         */
        @SuppressWarnings("unchecked")
        public Activity open(Intent intent) {
            try {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
                        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
                    }
                    screens.clear();
                }
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                screens.add(screen);
                Activity activity = screen.get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        /** The texts the screen shows, in view order. */
        public static java.util.List<String> texts(Activity activity) {
            java.util.List<String> out = new java.util.ArrayList<>();
            collect(activity.getWindow().getDecorView(), out);
            return out;
        }

        private static void collect(View view, java.util.List<String> out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    out.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), out);
                }
            }
        }

        public static void savePng(Activity activity, File file) throws Exception {
            View root = activity.getWindow().getDecorView();
            int w = 540, h = 960;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(android.graphics.Color.WHITE);
            root.draw(new Canvas(bmp));
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
