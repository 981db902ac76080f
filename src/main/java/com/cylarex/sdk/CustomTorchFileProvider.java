/*
 * An empty FileProvider subclass; all behaviour comes from androidx FileProvider.
 */
package com.cylarex.sdk;

import androidx.core.content.FileProvider;

public class CustomTorchFileProvider extends FileProvider {
}
