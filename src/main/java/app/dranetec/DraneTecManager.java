/*
 * Keeps one shared preferences store for the app, opened lazily on a background thread and written
 * through typed setters. getInstance creates a single manager backed by a single-thread executor.
 * initPreferences queues an OpenPreferencesTask there while the store is not open, using the
 * context from getAppContext. Each setter first tries to trigger that opening, returns false while
 * prefs is still null, and otherwise applies one asynchronous edit.
 */
package app.dranetec;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.logging.AndroidLogger;

public final class DraneTecManager
{
   public static final AndroidLogger logger = AndroidLogger.getInstance();
   public static DraneTecManager instance;
   /**
    * Volatile because callers read it without a lock while it can be filled in from the executor
    * thread.
    */
   public volatile SharedPreferences prefs;
   public final ExecutorService backgroundExecutor;

   public DraneTecManager(ExecutorService executor)
   {
      this.backgroundExecutor = executor;
   }

   public static synchronized DraneTecManager getInstance()
   {
      // The method is synchronized, so concurrent first calls still create only one manager.
      if(instance == null)
         instance = new DraneTecManager(Executors.newSingleThreadExecutor());

      return instance;
   }

   /**
    * Returns null instead of throwing when FirebaseApp.getInstance() throws IllegalStateException.
    */
   public final Context getAppContext()
   {
      try
      {
         // This call is only a probe: it throws when no default Firebase app exists, and that case
         // becomes a null context.
         FirebaseApp.getInstance();
      }
      catch(IllegalStateException e)
      {
         return null;
      }
      FirebaseApp app = FirebaseApp.getInstance();
      app.checkNotDeleted();
      return app.applicationContext;
   }

   public final synchronized void initPreferences(Context context)
   {
      // A null context is ignored, and each call made while prefs is still null queues another
      // task.
      if(prefs == null && context != null)
      {
         backgroundExecutor.execute(new OpenPreferencesTask(this, context, 2));
      }
   }

   public final boolean setFloat(String key, float value)
   {
      if(prefs == null)
      {
         initPreferences(getAppContext());
         // The task runs later on the executor, so prefs may still be null right after the call,
         // and the first write is then dropped with false.
         if(prefs == null) return false;
      }
      SharedPreferences.Editor editor = prefs.edit();
      editor.putFloat(key, value);
      editor.apply();

      return true;
   }

   public final boolean setLong(String key, long value)
   {
      if(prefs == null)
      {
         initPreferences(getAppContext());
         if(prefs == null) return false;
      }
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(key, value);
      editor.apply();

      return true;
   }

   public final boolean setString(String key, String value)
   {
      if(prefs == null)
      {
         initPreferences(getAppContext());
         if(prefs == null) return false;
      }
      SharedPreferences.Editor editor = null;
      // A null value deletes the key instead of storing a null string.
      if(value == null)
         editor = prefs.edit().remove(key);
      else
         editor = prefs.edit().putString(key, value);

      editor.apply();

      return true;
   }

   public final boolean setBoolean(String key, boolean value)
   {
      if(prefs == null)
      {
         initPreferences(getAppContext());
         if(prefs == null) return false;
      }
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, value);
      editor.apply();

      return true;
   }
}
