/*
 * Builds in code and shows a popup telling the user that login failed, with install and cancel
 * buttons. The constructor stacks a coloured title bar, a picture loaded from the classpath, an
 * explanation text and a framed button block into a vertical layout inside a ScrollView, then
 * hands the ScrollView to the static PopupDialogWorker.show. Texts are looked up by key in
 * moloStrings, so they follow the device language. The button listeners get this object and read
 * its activity and gameAuth fields directly when clicked.
 */
package ixraRen;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import molo.MoloLoginAPI;
import molo.PopupDialogWorker;

public class ixraRenOtherLogin
{
	Activity activity;
	IGameAuth gameAuth;
	public WebView webView;
	private ScrollView scrollView = null;
	private PopupDialogWorker popup = null;
	private LinearLayout contentLayout = null;
	private TextView failText = null;
	private ImageView actorImage = null;
	private TextView explainText = null;
	private Button installButton = null;
	private Button cancelButton = null;
	private moloStrings strings = null;

	public ixraRenOtherLogin(Activity activity, IGameAuth gameAuth)
	{
		this.activity = activity;
		this.gameAuth = gameAuth;
		// Created and configured here, while the content is shown through the static
		// PopupDialogWorker.show at the end of the constructor, and the install listener closes it
		// through the static close.
		this.popup = new PopupDialogWorker(activity);
		this.popup.setCancelable(false);
		this.strings = new moloStrings();
		// A ScrollView takes only one direct child, so every view goes into contentLayout, which
		// then scrolls as a whole when it does not fit.
		this.scrollView = new ScrollView(this.activity);
		this.contentLayout = new LinearLayout(this.activity);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.contentLayout.setBackgroundColor(Color.WHITE);
		this.scrollView.addView(this.contentLayout);

		this.failText = new TextView(this.activity);
		this.failText.setText(this.strings.getStrings("molo_login_fail"));
		this.failText.setTextSize(20);
		this.failText.setTypeface(null, Typeface.BOLD);
		this.failText.setTextColor(Color.parseColor("#382828"));
		this.failText.setBackgroundColor(Color.parseColor("#e8c256"));
		this.failText.setGravity(Gravity.CENTER);
		// setHeight takes pixels, so the bar is 100 px tall on every screen density. The
		// LayoutParams sizes and margins below are pixels too, while setTextSize(20) is in scaled
		// sp.
		this.failText.setHeight(100);
		this.contentLayout.addView(this.failText);

		this.actorImage = new ImageView(this.activity);
		// The leading slash makes this an absolute classpath path, so the image must be packaged
		// at that path. If the stream is null, decodeStream returns null and the ImageView stays
		// empty.
		this.actorImage.setImageBitmap(BitmapFactory.decodeStream(MoloLoginAPI.class.getResourceAsStream("/res/drawable/img_preview_actor05.png")));
		// 200 x 200 px, with 30 px above and 15 px below.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(200, 200);
		imageParams.setMargins(0, 30, 0, 15);
		this.contentLayout.addView(this.actorImage, imageParams);

		this.explainText = new TextView(this.activity);
		this.explainText.setText(this.strings.getStrings("molo_login_explain"));
		this.explainText.setTextSize(20);
		this.explainText.setTextColor(Color.parseColor("#382828"));
		this.explainText.setGravity(Gravity.CENTER);
		// -2 is WRAP_CONTENT and -1 is MATCH_PARENT, the raw values used for several LayoutParams
		// below.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
		textParams.setMargins(0, 0, 0, 15);
		this.contentLayout.addView(this.explainText, textParams);

		LinearLayout buttonsContainer = new LinearLayout(this.activity);
		buttonsContainer.setBackgroundColor(Color.parseColor("#DCDCDC"));
		buttonsContainer.setOrientation(LinearLayout.VERTICAL);
		buttonsContainer.setGravity(Gravity.CENTER_HORIZONTAL);

		// Two one-pixel lines in different greys above the buttons, and the same pair mirrored
		// below, draw a bevelled edge around the grey block.
		LinearLayout shadow1 = new LinearLayout(this.activity);
		shadow1.setBackgroundColor(Color.parseColor("#C1C1C1"));
		buttonsContainer.addView(shadow1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		LinearLayout highlight1 = new LinearLayout(this.activity);
		highlight1.setBackgroundColor(Color.parseColor("#F1F1F1"));
		buttonsContainer.addView(highlight1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		this.installButton = new Button(this.activity);
		this.installButton.setText(this.strings.getStrings("molo_login_install"));
		this.installButton.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams buttonParams1 = new LinearLayout.LayoutParams(-2, -1);
		// The margins give 50 px above install, 25 + 25 = 50 px between the buttons, and 50 px
		// below cancel.
		buttonParams1.setMargins(0, 50, 0, 25);
		buttonsContainer.addView(this.installButton, buttonParams1);

		this.cancelButton = new Button(this.activity);
		this.cancelButton.setText(this.strings.getStrings("molo_login_cancel"));
		this.cancelButton.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(-2, -2);
		buttonParams2.setMargins(0, 25, 0, 50);
		buttonsContainer.addView(this.cancelButton, buttonParams2);

		LinearLayout highlight2 = new LinearLayout(this.activity);
		highlight2.setBackgroundColor(Color.parseColor("#F1F1F1"));
		buttonsContainer.addView(highlight2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		LinearLayout shadow2 = new LinearLayout(this.activity);
		shadow2.setBackgroundColor(Color.parseColor("#C1C1C1"));
		buttonsContainer.addView(shadow2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
		this.contentLayout.addView(buttonsContainer, containerParams);

		// Each button gets its own StateListDrawable from a separate call, because a drawable
		// keeps per-view state such as bounds and the current pressed state.
		this.installButton.setBackgroundDrawable(createButtonBackground());
		this.cancelButton.setBackgroundDrawable(createButtonBackground());

		this.cancelButton.setOnClickListener(new CancelClickListener(this));
		this.installButton.setOnClickListener(new InstallClickListener(this));
		// Shown only after every view and listener is in place, so the popup never appears with
		// inactive buttons.
		PopupDialogWorker.show(this.scrollView);
	}

	/**
	 * The first matching state wins, so the pressed entry must come before the empty state set,
	 * which matches every state. If they were swapped, the darker pressed colour would never show.
	 */
	private static StateListDrawable createButtonBackground()
	{
		GradientDrawable normalBackground = new GradientDrawable();
		normalBackground.setColor(Color.parseColor("#0ab194"));
		// Radius 15 px, intrinsic size 200 x 100 px, and a stroke of zero width, so no visible
		// border.
		normalBackground.setCornerRadius(15);
		normalBackground.setSize(200, 100);
		normalBackground.setStroke(0, Color.parseColor("#000000"));

		GradientDrawable pressedBackground = new GradientDrawable();
		pressedBackground.setColor(Color.parseColor("#049178"));
		pressedBackground.setCornerRadius(15);
		pressedBackground.setSize(200, 100);
		pressedBackground.setStroke(0, Color.parseColor("#000000"));

		StateListDrawable states = new StateListDrawable();
		states.addState(new int[ ] { android.R.attr.state_pressed }, pressedBackground);
		states.addState(new int[ ] {  }, normalBackground);
		return states;
	}
}
