/*
 * The application object named in the manifest; the messaging service reaches it through
 * getApplicationContext.
 */
package com.velteria.themilitarytimeconverter;

import android.app.Application;

public class GlobalState extends Application {
}
