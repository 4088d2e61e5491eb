/*
 * Enumerates two client kinds, browser and wallet, for the auth package.
 */
package auth;

public enum ClientType {
    browser,
    wallet;
}
