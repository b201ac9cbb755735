/*
 * Stand-in for TikTok's auth request: the scopes asked for and the state echoed back.
 */
package l0;

public class LoginRequest {
    public String scope;
    public String state;
}
