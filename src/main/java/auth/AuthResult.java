/*
 * Enumerates three outcomes, Cancel, Error and Success, for the auth package.
 */
package auth;

public enum AuthResult {
    Cancel,
    Error,
    Success;
}
