package shared.lifecycle.extension.android.gpgam3;

import android.content.res.Configuration;

/**
 * Receives the lifecycle and configuration changes of the extension's activity.
 */
public interface ActivityLifecycleListener 
{
 void onStart();

 void onRestart();

 void onPause();

 void onStop();

 void onResume();

 void onDestroy();

 void onActivityResult(int requestCode, int resultCode);

 void onConfigurationChanged(Configuration configuration);
}
