package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceScheduler {

	/**
	 * Starts the service again every given number of minutes with an inexact repeating alarm.
	 * There is one alarm per service class, so calling this again replaces it.
	 */
	public static void schedule(Context context, Class<? extends Service> serviceClass, int minutes) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		PendingIntent operation = PendingIntent.getService(context, serviceClass.getName().hashCode(),
				new Intent(context, serviceClass), PendingIntent.FLAG_UPDATE_CURRENT);
		long interval = minutes * 60 * 1000L;
		am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval,
				interval, operation);
	}
}
