/*
 * The program starts from its manifest: the Application, then the launcher; a signed-out user
 * lands on the sign-in chooser with its ways to sign in.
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
            assertEquals(SignInActivity.class, shown.getClass());
            List<String> texts = StartProgram.Program.texts(shown);
            assertTrue(texts.toString(), texts.contains(shown.getString(com.qs.fenvanor.R.string.signin_way_email)));
            assertTrue(texts.toString(), texts.contains(shown.getString(com.qs.fenvanor.R.string.signin_way_facebook)));
        } finally {
            program.stop();
        }
    }
}
