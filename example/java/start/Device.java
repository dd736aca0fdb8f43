package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.OtherApp;

/**
 * Plays the part of Android's activity manager for the start and the tests: it keeps this app's activities as a
 * stack, starts the ones the code asks for (their lifecycles, new intents, results), hands the intents for other
 * apps to their stand-ins in stubs/, and runs the main looper with a clock that follows real time.
 */
public class Device {
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** For an activity started for a result: the activity that asked, and the intent it started. */
	private final Map<Activity, Object[]> resultTo = new HashMap<>();
	/** The intents started for other apps, in order. */
	public final List<Intent> toOtherApps = new ArrayList<>();
	/** Another app's screen in front of this app's, or null. */
	private OtherApp front;
	private int toasts;
	private Dialog dialog;

	public Device() {
		OtherApp.uninstallAll();
		ShadowToast.reset();
		shadowOf(app).checkActivities(true);
		launch(new Intent(app, UnityPlayerActivity.class), -1);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper and the started intents for at least the given time, then until all is quiet for 50 ms. */
	public void settle(long millis) {
		long start = System.currentTimeMillis(), last = start, quiet = start;
		while (true) {
			long now = System.currentTimeMillis();
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			if (now > last) looper.idleFor(Duration.ofMillis(now - last));
			last = now;
			boolean busy = !looper.isIdle();
			looper.idle();
			busy |= dispatch();
			if (busy) quiet = now;
			if (now - start >= millis && now - quiet >= 50) return;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Starts what was started, ends what finished, and prints new toasts and dialogs. Gives whether anything was. */
	private boolean dispatch() {
		boolean any = false;
		Activity caller = top();
		if (caller != null) {
			// Robolectric gives the newest first: start them in the order they were started, and then those they start.
			for (List<ShadowActivity.IntentForResult> started = new ArrayList<>(); ; started.clear()) {
				for (ShadowActivity.IntentForResult next; (next = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
					started.add(0, next);
				}
				if (started.isEmpty()) break;
				shadowOf(app).clearNextStartedActivities();
				for (ShadowActivity.IntentForResult next : started) launch(next.intent, next.requestCode);
				any = true;
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i < stack.size() && stack.get(i).get().isFinishing()) {
				finish(i);
				any = true;
			}
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		}
		Dialog latest = showing();
		if (latest != dialog && latest != null) {
			dialog = latest;
			System.out.println("dialog " + texts(latest.getWindow().getDecorView()));
		}
		return any;
	}

	/** Starts an intent as Android would: in this app, or in the stand-in of the app that takes it. */
	private void launch(Intent intent, int requestCode) {
		PackageManager pm = app.getPackageManager();
		ComponentName target = intent.getComponent();
		if (target == null) {
			ResolveInfo info = pm.resolveActivity(intent, 0);
			if (info != null) target = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		if (target == null || !target.getPackageName().equals(app.getPackageName())) {
			System.out.println("startActivity " + intent.toUri(Intent.URI_INTENT_SCHEME));
			toOtherApps.add(intent);
			OtherApp other = target == null ? null : OtherApp.installed(target.getPackageName());
			if (other == null) return;
			if (front == null && top() != null) stack.get(stack.size() - 1).pause().stop();
			front = other;
			other.answer(top() != null ? top() : app, intent);
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target.getClassName());
			ActivityInfo info = pm.getActivityInfo(target, 0);
			int at = -1;
			for (int i = 0; i < stack.size(); i++) if (type.isInstance(stack.get(i).get())) at = i;
			int flags = intent.getFlags();
			boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
			boolean onTop = at == stack.size() - 1 && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
			boolean reorder = (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0;
			if (at >= 0 && (single || onTop || reorder || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
				ActivityController<? extends Activity> controller = stack.get(at);
				boolean stopped = front != null || at < stack.size() - 1;
				if (!stopped) controller.pause();
				if (reorder && !single) {
					if (at < stack.size() - 1) {
						stack.remove(at);
						if (front == null) stack.get(stack.size() - 1).pause().stop();
						stack.add(controller);
					}
				} else {
					for (boolean first = true; stack.size() - 1 > at; first = false) {
						ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
						if (first && front == null) above.pause();
						above.stop().destroy();
					}
				}
				front = null;
				if (stopped) controller.restart();
				controller.newIntent(intent);
				if (!controller.get().isFinishing()) controller.resume();
				return;
			}
			if (!stack.isEmpty() && front == null) stack.get(stack.size() - 1).pause().stop();
			front = null;
			Activity caller = top();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(controller);
			if (requestCode >= 0 && caller != null) resultTo.put(controller.get(), new Object[]{caller, intent});
			controller.create();
			if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Ends the activity at index i; when it was in front, the one below comes back and receives its result. */
	private void finish(int i) {
		ActivityController<? extends Activity> controller = stack.remove(i);
		Activity activity = controller.get();
		boolean wasTop = i == stack.size();
		controller.pause().stop().destroy();
		Object[] to = resultTo.remove(activity);
		if (!wasTop || stack.isEmpty() || front != null) return;
		ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
		below.restart();
		if (to != null && to[0] == below.get()) {
			ShadowActivity shadow = shadowOf(activity);
			shadowOf(below.get()).receiveResult((Intent) to[1], shadow.getResultCode(), shadow.getResultIntent());
		}
		below.resume();
	}

	/** The back key: leaves another app's screen, or goes to the dialog or the activity in front. */
	public void back() {
		if (front != null) {
			front = null;
			if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
		} else if (showing() != null) {
			showing().onBackPressed();
		} else if (top() != null) {
			top().onBackPressed();
		}
		settle(0);
	}

	/** Ends this app's screens above the game's activity, as the player backing out of them all would. */
	public void closeScreens() {
		for (Activity top; stack.size() > 1; settle(300)) {
			top = top();
			if (!top.isFinishing()) top.finish();
		}
	}

	/** The dialog shown last of those still showing, or null. */
	private static Dialog showing() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
		return null;
	}

	/** The views of the screen in front: the dialog showing, else the front activity's. */
	private View screen() {
		if (showing() != null) return showing().getWindow().getDecorView();
		return top().getWindow().getDecorView();
	}

	/**
	 * Taps the view with that id name, or else the one showing that text; the tap goes to the innermost clickable view
	 * that holds it (a list's row for its text); a disabled one takes no tap.
	 */
	public void click(String name) {
		View view = await(name);
		if (view == null) throw new IllegalArgumentException("no view " + name);
		while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
		if (!view.isEnabled()) System.out.println("disabled " + name);
		else view.performClick();
		settle(0);
	}

	public void type(String name, String text) {
		View view = await(name);
		if (!(view instanceof TextView)) throw new IllegalArgumentException("no text field " + name);
		((TextView) view).setText(text);
		settle(0);
	}

	/** The view find gives, letting the main looper and background work run while the front screen lacks it, for up to 20 s. */
	private View await(String name) {
		View view;
		for (long end = System.currentTimeMillis() + 20000; (view = find(name)) == null && System.currentTimeMillis() < end; ) settle(0);
		return view;
	}

	public View find(String name) {
		View root = screen();
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		View view = id == 0 ? null : root.findViewById(id);
		return view != null ? view : withText(root, name);
	}

	private static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The texts that a screen shows, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
		}
		return texts;
	}

	/** Draws the screen in front into a PNG file. */
	public void screenshot(String file) throws Exception {
		View view = screen();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + file + " " + top().getClass().getSimpleName() + " " + texts(view));
	}
}
