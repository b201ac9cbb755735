/*
 * Stand-in for the TikTok SDK's entry point (not served): its auth API.
 */
package app.sdk.api;

import i0.AuthApi;

public interface SdkBridge extends AuthApi {
}
