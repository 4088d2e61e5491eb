/*
 * Lists two authorization modes, web and authorization_code, as enum constants.
 */
package auth;

public enum AuthMode {
    web,
    authorization_code;
}
