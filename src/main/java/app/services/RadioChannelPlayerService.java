/*
 * A started service that, on each start command, plays the stream URL stored in AppSettings as the
 * last played channel, using one MediaPlayer that it owns. Playback begins asynchronously, once
 * the player is prepared. When no URL is stored, or setting up the player fails, the service stops
 * itself for that start ID. It does not support binding, and it releases its player when it is
 * destroyed.
 */
package app.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import app.App;
import app.utils.AppSettings;

/** Plays radio channels. */
public class RadioChannelPlayerService extends Service {

    /**
     * Holds at most one player: each start releases the previous player before creating a new one,
     * and onDestroy releases the last.
     */
    private MediaPlayer player;

    /** Resumes playing the last played channel; with none, stops. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = AppSettings.getLastPlayedChannelUrl(this);
        if (url == null) {
            // stopSelf(startId) stops the service only if no later start command has arrived, so a
            // newer start is not cut short.
            stopSelf(startId);
            // START_NOT_STICKY: if the process is killed, Android does not recreate the service
            // until it is started again.
            return START_NOT_STICKY;
        }
        // Releasing the old player first also stops its stream, so two channels never play at
        // once.
        if (player != null) player.release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            // start runs from the prepared callback because prepareAsync returns before the stream
            // is ready, and starting an unprepared player is an illegal state.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            App.newGo("RadioChannelPlayerService").e(e);
            // The failed player stays in the field until the next start or onDestroy releases it.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Still null if no start command ever found a URL.
        if (player != null) player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Builds intents for this service. */
    public static final class IntentBuilder {

        private final Context context;

        private IntentBuilder(Context context) {
            this.context = context;
        }

        /** The resumer of the last played channel. */
        public static IntentBuilder newLastPlayResumer(Context context) {
            // Takes no channel, because the service always reads the URL from AppSettings.
            return new IntentBuilder(context);
        }

        public ComponentName start() {
            return context.startService(new Intent(context, RadioChannelPlayerService.class));
        }
    }
}
