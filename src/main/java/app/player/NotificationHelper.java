/*
 * Builds and posts the ongoing playback notification. The constructor creates a low-importance
 * channel on Android O and later, sets up a builder with the app title, icon and a tap intent that
 * opens the current activity's class, and builds a first notification without posting it.
 * updatePlayState then rewrites the text and, on Android N and later, the play/pause and stop
 * actions for the current state. It rebuilds the notification and posts it under ID 1, replacing
 * the previous one.
 */
package app.player;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;

import app.ui.window.BasePopup;

import com.callelin.audioplayer.PlayerActionsReceiver;
import com.callelin.dynga.R;

public class NotificationHelper {
    public Notification notification = new Notification();
    public Notification.Builder builder;

    public NotificationHelper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID here and the one given to the O builder below are both the package
            // name, so notifications land on this channel.
            NotificationChannel channel = new NotificationChannel(context.getPackageName(),
                    BasePopup.getString(R.string.app_name) + " Channel", NotificationManager.IMPORTANCE_LOW);

            NotificationManager mgr = context.getSystemService(NotificationManager.class);

            if (mgr != null) {
                mgr.createNotificationChannel(channel);
            }
        }

        Intent intent = new Intent(context, BasePopup.getActivity().getClass());
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, context.getPackageName());
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setContentTitle(BasePopup.getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        builder.setContentIntent(pi);

        notification = builder.build();
        // The flags are set on each built object, so they are applied again after every build.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
    }

    public void updatePlayState(boolean pause) {
        builder.setContentText(pause ? BasePopup.getString(R.string.play_paused) : BasePopup.getString(R.string.playing));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = BasePopup.getActivity();

            // When paused, the action shows the play icon and sends ACTION_PLAY; while playing, it
            // shows pause and sends ACTION_PAUSE, so the button offers the opposite of the current
            // state.
            Icon playPauseIcon = Icon.createWithResource(activity, pause ? R.drawable.ic_btn_play : R.drawable.ic_btn_pause);
            Icon stopIcon = Icon.createWithResource(activity, R.drawable.ic_btn_stop);

            Intent playPauseIntent = new Intent(activity, PlayerActionsReceiver.class);
            playPauseIntent.setAction(pause ? "ACTION_PLAY" : "ACTION_PAUSE");
            Intent stopIntent = new Intent(activity, PlayerActionsReceiver.class).setAction("ACTION_STOP");

            // The distinct request codes 1 and 3 keep the two broadcasts as separate
            // PendingIntents.
            PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(activity, 0x1,
                    playPauseIntent, 0);
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(activity, 0x3,
                    stopIntent, 0);

            String playPauseText = pause ? BasePopup.getString(R.string.action_title_play) : BasePopup.getString(R.string.action_title_pause);
            Notification.Action playPauseAction = new Notification.Action.Builder(playPauseIcon, playPauseText, playPausePendingIntent).build();
            Notification.Action stopAction = new Notification.Action.Builder(stopIcon, BasePopup.getString(R.string.action_title_stop), stopPendingIntent).build();

            // setActions replaces the builder's previous actions, so repeated calls do not add
            // more buttons.
            builder.setActions(playPauseAction, stopAction);
        }

        notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        NotificationManager notificationManager = (NotificationManager) BasePopup.getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        // Reusing ID 1 updates the same notification instead of adding a new one.
        notificationManager.notify(1, notification);
    }
}
