/*
 * Application subclass with no members, so it behaves exactly like the platform's base
 * Application.
 */
package com.zenlenia.spofit.spofitbusiness.api;

import android.app.Application;

public class AppController extends Application {
}
