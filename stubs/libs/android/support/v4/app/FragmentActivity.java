/*
 * Stand-in for the support library's FragmentActivity (com.android.support), which no registry here serves.
 * Glide 3.8 names it in its with(..) overloads and instanceof checks; the app passes only androidx and platform
 * types, so only the name is needed.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * Has no members here, unlike the support library's, which has getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}
