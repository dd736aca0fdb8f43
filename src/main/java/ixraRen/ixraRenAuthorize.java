/*
 * Drives authentication through a companion app. The constructor builds one receiver per broadcast
 * action, replays credentials already present in the activity's intent, and asks the companions
 * for their login state. startToAuthenticate picks appr, appb or appc from install and login
 * state, and launchApp then registers the receivers and starts that package's MoloApp activity
 * with the encrypted product serial. The receivers read and clear authPending and post coded
 * messages to handler, which AuthHandler turns into IGameAuth callbacks. regReceiver and
 * unregReceiver keep registration paired through receiversRegistered.
 */
package ixraRen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import molo.Utilities;

public class ixraRenAuthorize
{
	/**
	 * Set by each constructor call, so getInstence returns the most recently created object, or
	 * null before any exists.
	 */
	private static ixraRenAuthorize instance = null;
	private Activity activity;
	IGameAuth gameAuth;
	private long productSerial;
	/**
	 * True from launchApp until a reply is handled. The error, result and popup receivers ignore
	 * broadcasts while it is false.
	 */
	boolean authPending;
	private ErrorResultReceiver errorReceiver;
	private FriendListReceiver friendListReceiver;
	private AuthResultReceiver guidReceiver;
	private BackReceiver backReceiver;
	private PopupReceiver notUpdateReceiver;
	private LoginStatusReceiver loginReceiver = null;
	private RetryAuthReceiver noServiceReceiver = null;
	private IntentFilter errorFilter;
	private IntentFilter friendListFilter;
	private IntentFilter guidOtpFilter;
	private IntentFilter notUpdateFilter;
	private IntentFilter backFilter;
	private IntentFilter loginFilter;
	private IntentFilter noServiceFilter;
	IxraRenNoUpdate noUpdate;
	/**
	 * Set by AuthResultReceiver when it reports a failure, and cleared by launchApp for each new
	 * attempt.
	 */
	boolean resultReported = false;
	boolean appBLoggedIn = false;
	boolean appCLoggedIn = false;
	boolean appRLoggedIn = false;
	/**
	 * Stays false until LoginStatusReceiver gets a moLoAppLogin broadcast. While it is false,
	 * startToAuthenticate may launch in noService mode.
	 */
	boolean loginStatusKnown = false;
	int retryCount = 0;
	/**
	 * Makes regReceiver and unregReceiver act only on a change of state, because the platform
	 * throws when asked to unregister a receiver that is not registered.
	 */
	private boolean receiversRegistered = false;

	/**
	 * Initialised with the field so the constructor can already post to it. It binds to the looper
	 * of the thread that creates this object.
	 */
	Handler handler = new AuthHandler(this);

	public ixraRenAuthorize(Activity activity, long serial, IGameAuth listener)
	{
		instance = this;
		this.activity = activity;
		this.productSerial = serial;
		this.gameAuth = listener;
		this.authPending = false;
		this.errorReceiver = new ErrorResultReceiver(this);
		this.guidReceiver = new AuthResultReceiver(this);
		this.backReceiver = new BackReceiver(this);
		this.notUpdateReceiver = new PopupReceiver(this);
		this.friendListReceiver = new FriendListReceiver(this);
		this.loginReceiver = new LoginStatusReceiver(this);
		this.noServiceReceiver = new RetryAuthReceiver(this);
		this.noUpdate = new IxraRenNoUpdate(this.activity, this.gameAuth);

		this.errorFilter = new IntentFilter();
		this.errorFilter.addAction("moLoAppGuidOtpError");

		this.friendListFilter = new IntentFilter();
		this.friendListFilter.addAction("moLoFriendList");

		this.guidOtpFilter = new IntentFilter();
		this.guidOtpFilter.addAction("MoloAppguidotp");

		this.notUpdateFilter = new IntentFilter();
		this.notUpdateFilter.addAction("MoloAppNotUpdate");

		this.backFilter = new IntentFilter();
		this.backFilter.addAction("moLoBack");

		this.loginFilter = new IntentFilter();
		this.loginFilter.addAction("moLoAppLogin");

		this.noServiceFilter = new IntentFilter();
		this.noServiceFilter.addAction("noService");

		// Credentials handed over in the launching intent are replayed as a code-11 success when
		// guid and otp are both non-empty. The extras are then removed so a later getIntent does
		// not report them again.
		Intent intent = activity.getIntent();
		if (intent.getExtras() != null)
		{
			String guid = Utilities.decrypt(intent.getExtras().getString("guid"));
			String otp = Utilities.decrypt(intent.getExtras().getString("otp"));
			String account = Utilities.decrypt(intent.getExtras().getString("name"));
			if ((!guid.equals("")) && (!otp.equals("")))
			{
				Message msg = new Message();
				msg.what = 11;
				msg.obj = new Object[ ] { guid, otp, account };
				handler.sendMessage(msg);
			}
			intent.removeExtra("guid");
			intent.removeExtra("otp");
			intent.removeExtra("name");
		}
		// Replaces the login receiver made above with a fresh one, registers it, and broadcasts a
		// login-state query whose replies set the per-package flags read by startToAuthenticate.
		this.loginStatusKnown = false;
		loginReceiver = new LoginStatusReceiver(this);
		loginFilter = new IntentFilter();
		loginFilter.addAction("moLoAppLogin");
		activity.registerReceiver(loginReceiver, loginFilter);
		Intent queryIntent = new Intent();
		queryIntent.setAction("moLoApiLogin");
		queryIntent.putExtra("moloApi", "moloApi onCreate!!");
		activity.sendBroadcast(queryIntent);
	}
	
	/**
	 * Adds a noService marker to the launch extras and counts the attempt in retryCount, which
	 * RetryAuthReceiver uses to decide when to stop adding the marker.
	 */
	final void launchWithoutService(String packageName)
	{
		Bundle bundle = new Bundle();
		bundle.putString("noService", "noService");
		launchApp(packageName, bundle);
		retryCount += 1;
	}
	
	/**
	 * Starts one attempt. It resets authPending and resultReported, adds the encrypted serial as
	 * ProductSn to the given bundle or a new one, and targets the package's MoloApp activity.
	 * Receivers are registered before startActivity so that no reply is missed. If the start
	 * throws, for example because the package is not installed, they are removed again and a
	 * code-2 failure with MAJ0101 is posted.
	 */
	final void launchApp(String packageName, Bundle bundle)
	{
		authPending = true;
		resultReported = false;
		Intent intent = new Intent();
		if (bundle == null)
		{
			bundle = new Bundle();
		}
		bundle.putString("ProductSn", Utilities.encrypt(productSerial + ""));
		// Keeps the companion activity off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setComponent(new ComponentName(packageName, packageName + ".MoloApp"));
		intent.putExtras(bundle);
		regReceiver();
		try
		{
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			unregReceiver();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = new Object[ ] { "MAJ0101" };
			handler.sendMessage(msg);
		}
	}
	
	public static ixraRenAuthorize getInstence()
	{
		return instance;
	}
	
	/**
	 * Broadcasts a checkLoginType query and registers the login receiver to hear the replies.
	 */
	public void checkLoginType()
	{
		Intent queryIntent = new Intent();
		queryIntent.setAction("moLoApiLogin");
		queryIntent.putExtra("moloApi", "checkLoginType");
		activity.sendBroadcast(queryIntent);
		activity.registerReceiver(loginReceiver, loginFilter);
	}
	
	public void regReceiver()
	{
		if (!receiversRegistered)
		{
			receiversRegistered = true;
			activity.registerReceiver(errorReceiver, errorFilter);
			activity.registerReceiver(friendListReceiver, friendListFilter);
			activity.registerReceiver(guidReceiver, guidOtpFilter);
			activity.registerReceiver(notUpdateReceiver, notUpdateFilter);
			activity.registerReceiver(backReceiver, backFilter);
			activity.registerReceiver(loginReceiver, loginFilter);
			activity.registerReceiver(noServiceReceiver, noServiceFilter);
		}
	}
	
	/**
	 * Chooses the target in stages. It uses the appb and appc login flags first, then which of
	 * those two are installed when neither is logged in, returns early with a noService launch
	 * while status is unknown, and finally applies appr overrides. Example: isAppR false, no
	 * status known, only appc installed. The target becomes appc, neither early return fires
	 * because appr is missing, the overrides leave it unchanged, and launchApp starts appc.
	 */
	public void startToAuthenticate(boolean isAppR)
	{
		boolean hasAppR = Utilities.checkApkExist(activity.getBaseContext(), "molo.appr");
		boolean hasAppB = Utilities.checkApkExist(activity.getBaseContext(), "molo.appb");
		boolean hasAppC = Utilities.checkApkExist(activity.getBaseContext(), "molo.appc");
		String where = "molo.appr";
		if (!isAppR)
		{
			if ((appBLoggedIn) && (!appCLoggedIn))
			{
				where = "molo.appb";
			}
			else
			{
				where = "molo.appc";
			}
			if ((!this.appBLoggedIn) && (this.appCLoggedIn))
			{
				where = "molo.appc";
			}
			if ((!this.appBLoggedIn) && (!this.appCLoggedIn))
			{
				if ((hasAppB) && (!hasAppC))
				{
					where = "molo.appb";
				}
				if ((!hasAppB) && (hasAppC))
				{
					where = "molo.appc";
				}
			}
		}
		// No login status has been reported yet: launch in "noService" mode
		if ((!this.loginStatusKnown) && (hasAppR) && (hasAppB) && (hasAppC))
		{
			launchWithoutService(where);
			return;
		}
		if ((!this.loginStatusKnown) && (hasAppR) && (hasAppB))
		{
			launchWithoutService(where);
			return;
		}
		// Without isAppR, appr is chosen whenever it is installed and neither appb nor appc is
		// logged in, whatever appr's own flag says, or when neither appb nor appc is installed.
		if (!isAppR)
		{
			if ((!appBLoggedIn) && (!appCLoggedIn) && (appRLoggedIn) && (hasAppR))
			{
				where = "molo.appr";
			}
			if ((!appBLoggedIn) && (!appCLoggedIn) && (!appRLoggedIn) && (hasAppR))
			{
				where = "molo.appr";
			}
			if ((!hasAppB) && (!hasAppC) && (hasAppR))
			{
				where = "molo.appr";
			}
		}
		else
		{
			// With isAppR, appr stays the target unless it is not logged in while exactly one of
			// appb or appc is logged in and installed. It also gives way when it is not installed.
			if (!appRLoggedIn)
			{
				if ((appBLoggedIn) && (!appCLoggedIn) && (hasAppB))
				{
					where = "molo.appb";
				}
				else if ((!appBLoggedIn) && (appCLoggedIn) && (hasAppC))
				{
					where = "molo.appc";
				}
			}
			// When appr is missing, an installed appb or appc replaces it. With both installed,
			// appb wins only if it alone is logged in.
			if (!hasAppR)
			{
				if ((hasAppB) && (!hasAppC))
				{
					where = "molo.appb";
				}
				else if ((!hasAppB) && (hasAppC))
				{
					where = "molo.appc";
				}
				else if ((hasAppB) && (hasAppC))
				{
					if ((this.appBLoggedIn) && (!this.appCLoggedIn))
					{
						where = "molo.appb";
					}
					else
					{
						where = "molo.appc";
					}
				}
			}
		}
		Log.i("Jordan", where);
		launchApp(where, null);
	}
	
	/**
	 * Starts the molo.molo package's MoloApp activity directly, bypassing the target choice.
	 */
	public void startToOldAuthenticate()
	{
		launchApp("molo.molo", null);
	}
	
	/**
	 * Every broadcast-driven receiver except the login one calls this at the start of onReceive.
	 * The flag makes later calls do nothing until regReceiver runs again.
	 */
	public void unregReceiver()
	{
		if (receiversRegistered)
		{
			receiversRegistered = false;
			activity.unregisterReceiver(errorReceiver);
			activity.unregisterReceiver(friendListReceiver);
			activity.unregisterReceiver(guidReceiver);
			activity.unregisterReceiver(notUpdateReceiver);
			activity.unregisterReceiver(backReceiver);
			activity.unregisterReceiver(loginReceiver);
			activity.unregisterReceiver(noServiceReceiver);
		}
	}
}
