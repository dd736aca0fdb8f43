package com.zenbevo.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import start.Device;

/**
 * Stand-in for the device's notification shade (System UI, which is not rebuilt). It shows the notification that
 * await found as the system does: it inflates the posted RemoteViews (the custom views, else the standard
 * template's), draws the collapsed and the expanded view into a PNG, and taps their views, which sends their
 * PendingIntents; tap() is a touch on the notification's body.
 */
public class NotificationShade {
	private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_DeviceDefault_Light);
	private final NotificationManager manager = context.getSystemService(NotificationManager.class);

	private final Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>());
	/** The notification that await found. */
	public Notification current;

	public NotificationShade() {
		for (StatusBarNotification n : manager.getActiveNotifications()) seen.add(n.getNotification());
	}

	/** Runs the main looper until the app posts a notification not seen before (at most 20 s), and takes it. */
	public void await() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (StatusBarNotification n : manager.getActiveNotifications()) {
				if (seen.add(n.getNotification())) {
					current = n.getNotification();
					return;
				}
			}
		}
		throw new IllegalStateException("no new notification");
	}

	public int count() {
		return manager.getActiveNotifications().length;
	}

	/** The collapsed (big false) or the expanded view, inflated; null for an expanded view that it lacks. */
	public View inflate(boolean big) {
		Notification n = current;
		RemoteViews views = big ? n.bigContentView : n.contentView;
		if (n.contentView == null) {
			Notification.Builder builder = Notification.Builder.recoverBuilder(context, n);
			views = big ? builder.createBigContentView() : builder.createContentView();
		}
		if (views == null) return null;
		FrameLayout parent = new FrameLayout(context);
		View view = views.apply(context, parent);
		parent.addView(view);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
		return parent;
	}

	/** Draws the collapsed view above the expanded one (when it has one) into a PNG, and gives their texts. */
	public List<String> screenshot(String file) throws Exception {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		LinearLayout shade = new LinearLayout(context);
		shade.setOrientation(LinearLayout.VERTICAL);
		shade.setBackgroundColor(Color.rgb(0x60, 0x60, 0x60));
		List<String> texts = new ArrayList<>();
		for (boolean big : new boolean[]{false, true}) {
			View view = inflate(big);
			if (view == null) continue;
			texts.addAll(Device.texts(view));
			((ViewGroup) view).getChildAt(0).setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, view.getMeasuredHeight());
			params.bottomMargin = 8;
			shade.addView(view, params);
		}
		shade.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		shade.layout(0, 0, shade.getMeasuredWidth(), shade.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(shade.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
		shade.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return texts;
	}

	/** Taps the view with that id name (of this app) in the expanded view, or in the collapsed one without it. */
	public void click(String name) {
		View root = inflate(true);
		if (root == null) root = inflate(false);
		View view = root.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
		if (view == null) throw new IllegalArgumentException("no view " + name);
		view.performClick();
	}

	/** A touch on the notification's body: its content intent. */
	public void tap() throws Exception {
		current.contentIntent.send();
	}
}
