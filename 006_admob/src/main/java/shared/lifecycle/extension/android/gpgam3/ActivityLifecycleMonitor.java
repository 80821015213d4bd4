/*
 * Registers itself with the Application for activity and configuration callbacks as soon as it is
 * built, then relays those for one activity to every added listener in the order they were added.
 * Listeners added later miss events already passed, and once that activity is destroyed the
 * monitor unregisters both callbacks.
 */
package shared.lifecycle.extension.android.gpgam3;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import com.adobe.fre.FREContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the lifecycle of the context's activity, and the configuration changes, to its
 * listeners through the Application's callbacks. Android's Application callbacks carry no restart
 * or activity result, so onRestart and onActivityResult are not forwarded.
 */
public final class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks, ComponentCallbacks 
{
 /**
  * The Application reports every activity, so the callbacks compare against this reference by
  * identity.
  */
 final Activity activity;
 final List<ActivityLifecycleListener> listeners = new ArrayList<ActivityLifecycleListener>();

 /**
  * Needs the context's getActivity to return an activity, since its Application is used right
  * away.
  */
 public ActivityLifecycleMonitor(final FREContext context)
 {
  activity=context.getActivity();
  activity.getApplication().registerActivityLifecycleCallbacks(this);
  activity.getApplication().registerComponentCallbacks(this);
 }

 public void addListener(final ActivityLifecycleListener listener)
 {
  listeners.add(listener);
 }

 @Override
 public void onActivityCreated(Activity a, Bundle savedInstanceState) 
 {
 }

 @Override
 public void onActivityStarted(Activity a) 
 {
  if (a == activity) for (ActivityLifecycleListener l : listeners) l.onStart();
 }

 @Override
 public void onActivityResumed(Activity a) 
 {
  if (a == activity) for (ActivityLifecycleListener l : listeners) l.onResume();
 }

 @Override
 public void onActivityPaused(Activity a) 
 {
  if (a == activity) for (ActivityLifecycleListener l : listeners) l.onPause();
 }

 @Override
 public void onActivityStopped(Activity a) 
 {
  if (a == activity) for (ActivityLifecycleListener l : listeners) l.onStop();
 }

 @Override
 public void onActivitySaveInstanceState(Activity a, Bundle outState) 
 {
 }

 @Override
 public void onActivityDestroyed(Activity a) 
 {
  // Unregistering only for this activity keeps the monitor hooked up while other activities of the
  // app come and go.
  if (a != activity) return;
  for (ActivityLifecycleListener l : listeners) l.onDestroy();
  activity.getApplication().unregisterActivityLifecycleCallbacks(this);
  activity.getApplication().unregisterComponentCallbacks(this);
 }

 @Override
 public void onConfigurationChanged(Configuration configuration) 
 {
  // Configuration changes carry no activity, so they reach the listeners unfiltered, whatever
  // activity is running.
  for (ActivityLifecycleListener l : listeners) l.onConfigurationChanged(configuration);
 }

 @Override
 public void onLowMemory() 
 {
 }
}
