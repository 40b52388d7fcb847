package auth;

/** How a sign-in is authenticated (ManualAuthRequest.Mode). */
public enum AuthMode {
}
