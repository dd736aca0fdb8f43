/*
 * Builds a scrollable install-or-cancel view in its constructor and shows it from login when two
 * stored values are both "0". The constructor only assembles views. Click listeners and a WebView
 * are created only inside login, so the buttons have no handlers until login takes its prompt
 * branch. The content shown is the ScrollView, which wraps a vertical root holding the title,
 * image, message and button panel.
 */
package molo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class moloOtherLogin
  extends baseLogin
{
  /**
   * Null until login takes its prompt branch; each such call replaces it with a new WebView that
   * matches its parent's size.
   */
  public WebView webView;
  
  public moloOtherLogin(Activity activity, long productSn, ILogin login)
  {
    super(activity, productSn, login);
    
    dialogWorker.setCancelable(false);
    
    // Both states are 300x100 px with a 15 px radius and differ only in fill, #0ab194 normally and
    // the darker #049178 when pressed. A zero-width stroke draws no border.
    GradientDrawable normalBackground = new GradientDrawable();
    normalBackground.setColor(Color.parseColor("#0ab194"));
    normalBackground.setCornerRadius(15.0F);
    normalBackground.setSize(300, 100);
    normalBackground.setStroke(0, Color.parseColor("#000000"));
    
    GradientDrawable pressedBackground = new GradientDrawable();
    pressedBackground.setColor(Color.parseColor("#049178"));
    pressedBackground.setCornerRadius(15.0F);
    pressedBackground.setSize(300, 100);
    pressedBackground.setStroke(0, Color.parseColor("#000000"));
    
    // StateListDrawable uses the first entry that matches, so the pressed entry must come before
    // the empty set, which matches every state; in the other order the pressed look would never
    // show.
    StateListDrawable installBackground = new StateListDrawable();
    installBackground.addState(new int[] { android.R.attr.state_pressed }, pressedBackground);
    installBackground.addState(new int[0], normalBackground);
    
    // Both buttons reuse the same two GradientDrawable objects, so they look identical.
    StateListDrawable cancelBackground = new StateListDrawable();
    cancelBackground.addState(new int[] { android.R.attr.state_pressed }, pressedBackground);
    cancelBackground.addState(new int[0], normalBackground);
    
    scroll = new ScrollView(hostActivity);
    root = new LinearLayout(hostActivity);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setGravity(Gravity.CENTER_HORIZONTAL);
    root.setBackgroundColor(Color.WHITE);
    // The ScrollView holds only root, so every later child goes into root and scrolls when the
    // content is taller than the view.
    scroll.addView(root);
    
    title = new TextView(hostActivity);
    title.setText("moLo 登入");
    title.setTextSize(20.0F);
    title.setTypeface(null, Typeface.BOLD);
    title.setTextColor(Color.parseColor("#382828"));
    title.setBackgroundColor(Color.parseColor("#e8c256"));
    title.setGravity(Gravity.CENTER);
    title.setHeight(100);
    
    root.addView(title);
    
    image = new ImageView(hostActivity);
    // Loaded as a classpath resource through MoloLoginAPI's class rather than from Android
    // resources.
    image.setImageBitmap(BitmapFactory.decodeStream(MoloLoginAPI.class.getResourceAsStream("/res/drawable/img_preview_actor06.png")));
    
    LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(200, 200);
    // setMargins is left, top, right, bottom: 30 px above the 200x200 image and 15 px below it.
    photoParams.setMargins(0, 30, 0, 15);
    
    root.addView(image, photoParams);
    
    message = new TextView(hostActivity);
    message.setText("您尚未安裝moLoApp\n請安裝moLoApp或者取消安裝");
    message.setTextSize(20.0F);
    message.setTextColor(Color.parseColor("#382828"));
    message.setGravity(Gravity.CENTER);
    
    // In these layout params -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
    LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-2, -2);
    messageParams.setMargins(0, 0, 0, 15);
    root.addView(message, messageParams);
    
    // The panel stacks two 1 px lines, the install and cancel buttons, then two more 1 px lines,
    // so the buttons are framed above and below by a dark/light pair.
    LinearLayout buttonscontainer = new LinearLayout(hostActivity);
    buttonscontainer.setBackgroundColor(Color.parseColor("#DCDCDC"));
    buttonscontainer.setOrientation(LinearLayout.VERTICAL);
    buttonscontainer.setGravity(Gravity.CENTER_HORIZONTAL);
    
    LinearLayout decoration1 = new LinearLayout(hostActivity);
    decoration1.setBackgroundColor(Color.parseColor("#C1C1C1"));
    
    buttonscontainer.addView(decoration1, new ViewGroup.LayoutParams(-1, 1));
    
    LinearLayout decoration2 = new LinearLayout(hostActivity);
    decoration2.setBackgroundColor(Color.parseColor("#F1F1F1"));
    buttonscontainer.addView(decoration2, new ViewGroup.LayoutParams(-1, 1));
    
    installButton = new Button(hostActivity);
    installButton.setText("至google Play\n安裝");
    installButton.setTextColor(Color.parseColor("#ffffff"));
    LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(-1, -1);
    // Matches the panel width minus 150 px on each side, with 50 px above and 25 px below.
    installParams.setMargins(150, 50, 150, 25);
    buttonscontainer.addView(installButton, installParams);
    
    cancelButton = new Button(hostActivity);
    cancelButton.setText("取消");
    cancelButton.setTextColor(Color.parseColor("#ffffff"));
    LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-2, -2);
    cancelParams.setMargins(0, 25, 0, 50);
    buttonscontainer.addView(cancelButton, cancelParams);
    
    LinearLayout decoration3 = new LinearLayout(hostActivity);
    decoration3.setBackgroundColor(Color.parseColor("#F1F1F1"));
    
    buttonscontainer.addView(decoration3, new ViewGroup.LayoutParams(-1, 1));
    
    LinearLayout decoration4 = new LinearLayout(hostActivity);
    decoration4.setBackgroundColor(Color.parseColor("#C1C1C1"));
    
    buttonscontainer.addView(decoration4, new ViewGroup.LayoutParams(-1, 1));
    
    FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
    
    root.addView(buttonscontainer, rootParams);
    
    installButton.setBackgroundDrawable(installBackground);
    cancelButton.setBackgroundDrawable(cancelBackground);
  }
  
  public void login()
  {
    // Both reads return Object and are cast to String.
    String lk = (String)Utilities.GetSharedPreferences(hostActivity, "MoloLoginJarAPI", 1, "LK", "0", 4);
    String nlk = (String)Utilities.GetSharedPreferences(hostActivity, "MoloLoginJarAPI", 1, "NLK", "0", 4);
    
    // If either value differs from "0", nothing happens: LK "0" with NLK "1" skips both the
    // listener call and the prompt.
    if ((lk.equals("0")) && (nlk.equals("0")))
    {
      loginListener.moLoAppNotInstall();
      // These flags are set on the host window and stay set after the method returns.
      hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      webView = new WebView(hostActivity);
      webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.getSettings().setJavaScriptEnabled(true);
      // New listeners are created on each qualifying call, and each receives this instance.
      cancelButton.setOnClickListener(new CancelButtonListener(this));
      
      installButton.setOnClickListener(new InstallButtonListener(this));
      
      // Passes the ScrollView built in the constructor as the content.
      PopupDialogWorker.show(scroll);
    }
  }
  
  private Button cancelButton;
  private Button installButton;
  /**
   * Field initializers run after super(...) returns and before the constructor body, so this
   * exists when the constructor calls setCancelable on it.
   */
  private PopupDialogWorker dialogWorker = new PopupDialogWorker(hostActivity);
  
  private ScrollView scroll;
  private LinearLayout root;
  private TextView title;
  private ImageView image;
  private TextView message;
}
