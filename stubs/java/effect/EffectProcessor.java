/*
 * Stand-in for the face-effect renderer (not served; a renderer isn't rebuilt): built with its
 * options, runs its tasks on the caller's thread, and hands each texture back unprocessed. Its
 * library is never loaded, so isLibraryReady answers false.
 */
package effect;

import android.content.Context;

public class EffectProcessor {
    private boolean rendererReady;

    private EffectProcessor() {
    }

    public static boolean isLibraryReady() {
        return false;
    }

    public void runOnRenderThread(Runnable task) {
        task.run();
    }

    public void setupRenderer() {
        rendererReady = true;
    }

    public void releaseRenderer() {
        rendererReady = false;
    }

    /** The texture to draw: without a renderer, the one given. */
    public int processTexture(byte[] image, int textureId, int width, int height) {
        return textureId;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setMaxFaces(int maxFaces) {
            return this;
        }

        public Builder setInputTextureType(int type) {
            return this;
        }

        public Builder setInputOrientation(int degrees) {
            return this;
        }

        public Builder setReadBackEnabled(boolean enabled) {
            return this;
        }

        public Builder setSharedContextEnabled(boolean enabled) {
            return this;
        }

        public Builder setDebugEnabled(boolean enabled) {
            return this;
        }

        public EffectProcessor build() {
            return new EffectProcessor();
        }
    }
}
