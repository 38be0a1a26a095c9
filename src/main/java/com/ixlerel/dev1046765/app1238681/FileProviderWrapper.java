/*
 * Extends the support-library FileProvider with no added members, so all behavior is inherited.
 */
package com.ixlerel.dev1046765.app1238681;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
