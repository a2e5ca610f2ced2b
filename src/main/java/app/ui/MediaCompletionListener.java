/*
 * Returns a MediaPlayer to its SoundPlayerPool when playback finishes, so that play can use it
 * again.
 */
package app.ui;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener
{
   public final SoundPlayerPool owner;

   public MediaCompletionListener(SoundPlayerPool owner)
   {
      this.owner = owner;
   }

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer)
   {
      // return the finished player to the idle list
      mediaPlayer.reset();
      // reset runs first so the player is back in its idle state, where play can give it a new
      // data source.
      owner.busyPlayers.remove(mediaPlayer);
      owner.idlePlayers.add(mediaPlayer);
   }
}
