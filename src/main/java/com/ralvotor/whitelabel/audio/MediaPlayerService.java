/*
 * Streams the radio URL from AppConfig through a single MediaPlayer and keeps an ongoing
 * notification whose button toggles playback. The first ACTION_PLAY creates and prepares the
 * player asynchronously, and onPrepared starts it. A later ACTION_PLAY resumes the existing
 * player. A "radio" start command flips isPlaying, pauses or starts the player, redraws the button
 * icon and broadcasts the new state. The static instance exposes the running service and is
 * cleared in onDestroy.
 */
package com.ralvotor.whitelabel.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ralvotor.whitelabel.app.AppConstants;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * Plays the radio stream. AppConstants.ACTION_PLAY starts it; the notification's button sends
 * "radio", which toggles pause and resume and is broadcast on as "radio" with "PLAYING_VALUE" so
 * RadioActivity follows.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * Set on ACTION_PLAY and cleared in onDestroy, so it is null whenever no started service is
     * running.
     */
    public static MediaPlayerService instance;
    public MediaPlayer mediaPlayer;
    /**
     * Read by onPrepared and the notification builder; it is flipped only by the "radio" toggle
     * and set to true by ACTION_PLAY.
     */
    public boolean isPlaying;
    public NotificationManager notificationManager;
    public Notification notification;
    public NotificationBuilder notificationBuilder;
    /**
     * Created once by the first buildNotification, then reused so the toggle branch can change its
     * icon in place.
     */
    public RemoteViews notificationView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action falls through both branches and changes nothing.
        if (intent != null && AppConstants.ACTION_PLAY.equals(intent.getAction())) {
            instance = this;
            // Set before prepareAsync so that onPrepared starts playback once the stream is ready.
            isPlaying = true;
            // Only the first ACTION_PLAY builds a player; later ones just call start() on the
            // existing one.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(this);
                try {
                    mediaPlayer.setDataSource(AppConfig.getInstance(this).radioUrl);
                    // Returns at once; playback begins in onPrepared, and RadioActivity's progress
                    // dialog is shown until then.
                    mediaPlayer.prepareAsync();
                    if (RadioActivity.progressDialog != null)
                        RadioActivity.progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mediaPlayer.start();
            }
            // Assigned before buildNotification, which uses notificationManager to create the
            // channel.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationBuilder();
            notification = notificationBuilder.buildNotification();
            // Reusing NOTIFICATION_ID replaces any earlier radio notification instead of adding
            // another.
            notificationManager.notify(AppConstants.NOTIFICATION_ID, notification);
        } else if (intent != null && "radio".equals(intent.getAction()) && mediaPlayer != null) {
            isPlaying = !isPlaying;
            if (isPlaying)
                mediaPlayer.start();
            else
                mediaPlayer.pause();
            // The icon shows the action the next tap will take: pause while playing, play while
            // paused.
            notificationView.setImageViewResource(R.id.status_bar_play, isPlaying ? R.drawable.apollo_holo_dark_pause : R.drawable.apollo_holo_dark_play);
            notificationManager.notify(AppConstants.NOTIFICATION_ID, notificationBuilder.buildNotification());
            // Sent after the player and notification are updated, so listeners receive the state
            // already applied.
            sendRadioBroadcast();
        }
        // The system does not restart the service by itself after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (RadioActivity.progressDialog != null && RadioActivity.progressDialog.isShowing())
            RadioActivity.progressDialog.dismiss();
        // If the user paused while the stream was preparing, the prepared player stays idle.
        if (isPlaying) {
            player.start();
            sendRadioBroadcast();
        }
    }

    private void sendRadioBroadcast() {
        Intent update = new Intent("radio");
        // Restricting the broadcast to this package keeps the playing state inside the app.
        update.setPackage(getPackageName());
        update.putExtra("PLAYING_VALUE", isPlaying);
        sendBroadcast(update);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        if (notificationManager != null)
            notificationManager.cancel(AppConstants.NOTIFICATION_ID);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Builds the notification around notificationView, whose button toggles playback.
     */
    public class NotificationBuilder {

        /**
         * Each call returns a new Notification, while the RemoteViews and its click intent are
         * made only once.
         */
        public Notification buildNotification() {
            if (notificationView == null) {
                notificationView = new RemoteViews(getPackageName(), R.layout.notification_radio);
                notificationView.setImageViewResource(R.id.status_bar_play, isPlaying ? R.drawable.apollo_holo_dark_pause : R.drawable.apollo_holo_dark_play);
                Intent toggle = new Intent(MediaPlayerService.this, MediaPlayerService.class);
                // The tap is delivered back to onStartCommand as the "radio" toggle branch.
                toggle.setAction("radio");
                notificationView.setOnClickPendingIntent(R.id.status_bar_play,
                        PendingIntent.getService(MediaPlayerService.this, 0, toggle, PendingIntent.FLAG_IMMUTABLE));
            }
            // Channels exist only from Android O on, and the channel id must match the id given to
            // the builder below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationManager.createNotificationChannel(new NotificationChannel("radio", "Radio", NotificationManager.IMPORTANCE_LOW));
            return new NotificationCompat.Builder(MediaPlayerService.this, "radio")
                    .setSmallIcon(R.drawable.apollo_holo_dark_play)
                    .setContent(notificationView)
                    .setOngoing(true)
                    .setContentIntent(PendingIntent.getActivity(MediaPlayerService.this, 0,
                            new Intent(MediaPlayerService.this, RadioActivity.class), PendingIntent.FLAG_IMMUTABLE))
                    .build();
        }
    }
}
