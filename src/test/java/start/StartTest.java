/*
 * The program starts from its manifest: the Application, then the launcher; a signed-out user
 * lands on the sign-in chooser with its ways to sign in. The launcher answers to the name that the
 * incoming-call notification opens.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvanor.login.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @Test
    public void signedOutUserLandsOnTheSignInChooser() throws Exception {
        StartProgram.Program program = StartProgram.Program.start();
        try {
            Activity shown = program.launch();
            // the incoming-call notification opens the launcher by this name
            android.content.Intent main = new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER)
                    .setClassName(shown, "com.fenvanor.login.splash.SplashActivity");
            assertTrue(shown.getPackageManager().queryIntentActivities(main, 0).size() == 1);
            assertEquals(SignInActivity.class, shown.getClass());
            List<String> texts = StartProgram.Program.texts(shown);
            assertTrue(texts.toString(), texts.contains(shown.getString(com.qs.fenvanor.R.string.signin_way_email)));
            assertTrue(texts.toString(), texts.contains(shown.getString(com.qs.fenvanor.R.string.signin_way_facebook)));
        } finally {
            program.stop();
        }
    }
}
