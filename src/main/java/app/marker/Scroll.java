/*
 * Declares an empty final class with no fields, methods or subclasses.
 */
package app.marker;

public final class Scroll {
}
