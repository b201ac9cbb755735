/*
 * Stand-in for TikTok's auth API (its SDK isn't served, and sign-in services aren't rebuilt):
 * whether the TikTok app is there to authorize, and the request to it.
 */
package i0;

import l0.LoginRequest;

public interface AuthApi {
    boolean isAvailable();

    boolean authorize(LoginRequest request);
}
