/*
 * Posts a status-bar notification with a fixed reminder text each time this receiver gets a
 * broadcast. Tapping the notification opens MainActivity.
 */
package com.jalsavio.enfamama;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	String msg = "Take your #bumpselfie for today!" +
    				 "Read up on a pregnancy article!" +
    				 "Read up on nutrients you need!";
    	
        NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.ic_launcherold,
                        "Enfamama A+", System.currentTimeMillis());
        
        Intent intent1 = new Intent(context, MainActivity.class);
        // Request code 0 and flags 0 let the system hand back any existing matching pending
        // intent, so every notification launches MainActivity the same way.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        intent1, 0);
        
        notification.setLatestEventInfo(context, "Enfamama A+", msg,
                        pendingIntent);
        // The constant id 9999 makes each broadcast replace the earlier notification instead of
        // adding another.
        notificationManager.notify(9999, notification);
    }
}
