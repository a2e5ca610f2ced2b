/*
 * Starts playback as soon as an asynchronous prepare finishes.
 */
package app.ui;

import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener
{
   @Override
   public final void onPrepared(MediaPlayer mediaPlayer)
   {
      mediaPlayer.start();
   }
}
