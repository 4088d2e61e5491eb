/*
 * Declares an empty final class with no members or behavior.
 */
package com.drariro.aizzppt.utils;

public final class UtilsHolder {
}
