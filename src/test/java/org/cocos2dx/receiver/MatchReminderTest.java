/*
 * Tests the match reminder flow. NotificationService schedules or cancels an alarm for a match and
 * records its time in the MatchTime preferences. AlarmReceiver uses the MatchTip setting and the
 * reminder type to open AlarmActivity, post a notification or do nothing. AlarmActivity's dialog
 * then either opens the game or goes to the home screen.
 */
package org.cocos2dx.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.service.NotificationService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MatchReminderTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void schedule(String name, int isBaoming) {
		// time is in seconds, so 1900000000 is expected to trigger at 1900000000000 ms.
		Intent intent = new Intent().putExtra("macthName", name).putExtra("time", 1900000000L)
				.putExtra("type", 1).putExtra("isBaoming", isBaoming);
		// Each call creates the service and runs its start handling once.
		Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void serviceSchedulesOnceThenCancels() {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		SharedPreferences matchTime = app.getSharedPreferences("MatchTime", Context.MODE_PRIVATE);
		schedule("Cup", 1);
		// Scheduling the same match twice still leaves a single alarm.
		schedule("Cup", 1);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(1900000000000L, alarm.getTriggerAtMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Cup", fired.getStringExtra("macthName"));
		assertEquals(1, fired.getIntExtra("type", 0));
		// The MatchTime entry is keyed by the time in seconds as text.
		assertEquals(1900000000L, matchTime.getLong("1900000000", 0));

		// isBaoming 0 cancels the alarm and removes the time entry.
		schedule("Cup", 0);
		assertNull(alarms.getNextScheduledAlarm());
		assertFalse(matchTime.contains("1900000000"));
		schedule("League", 1);
		assertEquals("League", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("macthName"));
	}

	private Intent fire(int isMatchTip, int type) {
		app.getSharedPreferences("MatchTip", Context.MODE_PRIVATE).edit().putInt("isMatchTip", isMatchTip).commit();
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("type", type).putExtra("macthName", "Cup"));
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the next activity the app started, or null when the receiver started none.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void receiverRemindsOnlyWhenOnByType() {
		ShadowNotificationManager posted = shadowOf(app.getSystemService(NotificationManager.class));
		// With isMatchTip 1 neither type reminds, and with 2 the type 3 does nothing; none of
		// these posts a notification.
		assertNull(fire(1, 1));
		assertNull(fire(1, 2));
		assertNull(fire(2, 3));
		assertEquals(0, posted.size());

		// isMatchTip 2 with type 1 opens AlarmActivity with the match name; type 2 posts
		// notification 1, whose text is the name, instead.
		Intent alarm = fire(2, 1);
		assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
		assertEquals("Cup", alarm.getStringExtra("macthName"));
		assertNull(fire(2, 2));
		assertEquals("Cup", shadowOf(posted.getNotification(1)).getContentText());
	}

	private Intent click(int button, boolean finishes) {
		Activity activity = Robolectric.buildActivity(AlarmActivity.class, new Intent().putExtra("macthName", "Cup")).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cup", shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// idle lets the click's work run on the main looper before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(finishes, activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void alarmDialogOpensTheGameOrGoesHome() {
		// While the app process is in the foreground, both buttons finish the activity: positive
		// opens the game package, and negative goes home.
		assertEquals("com.valnovio.qkagamemobile", click(AlertDialog.BUTTON_POSITIVE, true).getPackage());
		assertTrue(click(AlertDialog.BUTTON_NEGATIVE, true).hasCategory(Intent.CATEGORY_HOME));

		// With the first running process set to background, the positive button starts AppActivity
		// directly with isLangSpace and leaves the dialog activity open.
		app.getSystemService(ActivityManager.class).getRunningAppProcesses()
				.get(0).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		Intent game = click(AlertDialog.BUTTON_POSITIVE, false);
		assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(game.getBooleanExtra("isLangSpace", false));
	}
}
