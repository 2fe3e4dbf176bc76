/* Stand-in for android.support.multidex (not served by the registries reached here): the host runtime loads every dex itself. */
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the support library class, nothing here overrides attachBaseContext to call
 * MultiDex.install.
 */
public class MultiDexApplication extends Application
{
}
