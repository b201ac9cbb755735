/*
 * Stand-in for the old support library's Fragment, which the served router (arouter-api 1.5.2)
 * tests a routed fragment against; this app's fragments are AndroidX ones, so none is of this type.
 */
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {

    private Bundle arguments;

    public void setArguments(Bundle args) {
        arguments = args;
    }
}
