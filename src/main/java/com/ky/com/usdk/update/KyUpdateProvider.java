/*
 * Inherits all behaviour from FileProvider, giving the SDK its own provider class to register.
 */
package com.ky.com.usdk.update;

import androidx.core.content.FileProvider;

public class KyUpdateProvider extends FileProvider {

}
