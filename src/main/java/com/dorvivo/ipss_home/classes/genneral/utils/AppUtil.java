/*
 * Reports whether the app is in the background by looking for its package name as the foreground
 * process or the top task. It returns false only when the name found matches the app's package.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

public class AppUtil {

	public static boolean isBackground(Context context) {

		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		String name = null;
		// From Lollipop on, a foreground process also needs a processState of 2, read by
		// reflection, and the last such process's name is kept.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

			final int START_TASK_TO_FRONT = 2;
			Field processStateField = null;
			try {
				processStateField = ActivityManager.RunningAppProcessInfo.class.getField("processState");
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

			List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo process : procList) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					try {
						Integer state = processStateField.getInt(process);
						if (START_TASK_TO_FRONT == state) {
							name = process.processName;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// Older releases use the package of the top activity in the most recent task.
			ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
			name = runningTaskInfo.topActivity.getPackageName();
		}

		if (context.getPackageName().equals(name)) {
			return false;
		}

		// When no process matched, name stays null, and that also counts as background.
		return true;
	}
}
