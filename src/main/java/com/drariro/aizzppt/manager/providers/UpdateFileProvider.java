/*
 * Subclasses the AndroidX FileProvider without adding any behavior of its own.
 */
package com.drariro.aizzppt.manager.providers;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
