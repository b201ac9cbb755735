/*
 * Stand-in for the FaceUnity beauty render module (render.FuRenderModule): holds the beauty
 * levels the panel sets; frames are not processed in this build.
 */
package render;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FuRenderModule {
    private final Context context;
    private final Map<String, Float> params = new HashMap<>();

    public FuRenderModule(Context context) {
        this.context = context;
    }

    public void setParam(String name, float value) {
        params.put(name, value);
    }

    public float getParam(String name, float def) {
        Float v = params.get(name);
        return v == null ? def : v;
    }
}
