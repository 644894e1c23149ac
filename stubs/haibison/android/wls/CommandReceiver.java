// Stand-in for the maker's scheduling library: AlarmManager sends the command.
package haibison.android.wls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.UUID;

public class CommandReceiver {
    /** Sends {@code command} at {@code atMillis} (wall clock), within {@code windowMillis}. */
    public static void scheduleCommand(Context context, PendingIntent command, UUID id, long atMillis, long windowMillis) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setWindow(AlarmManager.RTC_WAKEUP, atMillis, windowMillis, command);
    }
}
