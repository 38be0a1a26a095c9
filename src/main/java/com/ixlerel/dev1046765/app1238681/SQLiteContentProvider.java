/*
 * Abstract content provider base that holds a Boolean flag for each thread.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

	private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();

}
