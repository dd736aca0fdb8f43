/*
 * Bridges a Unity game to the molo login and IxraRen APIs, turning each SDK callback into a
 * UnitySendMessage call on the object named at Init. Init records Unity's current activity and the
 * product serial, then builds both API objects on the UI thread. The request methods call into
 * those objects, so Init with a nonzero serial has to run first. Results come back through
 * callback objects: IGameAuth for login, IGameApi for key fetching, a new IGameApiCheckLogin per
 * check, and the shared gameApiResult for friend-list, message and add-friend requests.
 */
package com.ixvoza.unitymoloapi;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import molo.IxraRenAPI;
import molo.MoloLoginAPI;

import ixraRen.IGameApi;
import ixraRen.IGameApiCheckLogin;
import ixraRen.IGameApiResult;
import ixraRen.IGameAuth;
import ixraRen.moloStrings;

public class moLoPlugin {

    private Activity m_Activity;
    private String m_sGameObj;
    private Long m_lProductSN;
    private MoloLoginAPI m_MoloLoginAPI;
    private IxraRenAPI m_IxraRenAPI;

    /**
     * Names of the Unity methods that receive general log text and error text respectively.
     */
    private static String moloAPI_Log = "onAPILog";
    private static String moloAPI_ErrorLog = "onAPIErrorLog";

    /**
     * Localized text lookup, created in Init; the constructor leaves it null, so callbacks that
     * read it depend on Init having run.
     */
    private moloStrings moloStrings;

    public moLoPlugin()
    {
        m_Activity = null;
        m_sGameObj = null;
        m_lProductSN = 0L;

        m_MoloLoginAPI = null;
        m_IxraRenAPI = null;
        moloStrings = null;
    }

    /**
     * The static checks need no Init; they hand Unity's current activity straight to MoloLoginAPI.
     */
    public static boolean isMoloappExist()
    {
        return MoloLoginAPI.isMoloappExist(UnityPlayer.currentActivity);
    }

    public static boolean isMoloappOfficialExist()
    {
        return MoloLoginAPI.isMoloappOfficialExist(UnityPlayer.currentActivity);
    }

    public static boolean isMollappCExitst() {
        return MoloLoginAPI.isMoloappCExist(UnityPlayer.currentActivity);
    }

    public static String getPicUrl(String Img)
    {
        return IxraRenAPI.getPicUrl(Img);
    }


    public void Init(String strPackageName, int intSN)
    {
        m_Activity = UnityPlayer.currentActivity;

        // The int widens to long; a serial of 0 skips API creation, sends the "molo_newversion"
        // text to onAPIErrorLog and leaves both API fields null.
        m_lProductSN = (long)intSN;
        m_sGameObj = strPackageName;
        moloStrings = new moloStrings();

        if(m_lProductSN != 0L)
        {
            // Both APIs are built inside a posted Runnable, so they are set only after Init
            // returns and the UI thread runs it.
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    InitMoloLoginAPI();
                    InitIxraRenAPI();
                }
            });
        }
        else
        {
            sendMessage(moloAPI_ErrorLog, moloStrings.getStrings("molo_newversion"));
        }
    }

    private void InitMoloLoginAPI() {
        // Each auth callback becomes one message: progress notes go to onAPILog and failures to
        // onAPIErrorLog, mostly using moloStrings text; failAuth appends the SDK's reason to the
        // localized prefix.
        m_MoloLoginAPI = new MoloLoginAPI(m_Activity, m_lProductSN, new IGameAuth() {
            @Override
            public void withoutInternet() {
                sendMessage(moloAPI_ErrorLog, moloStrings.getStrings("internet_error"));
            }

            @Override
            public void successAuth(String guid, String strOTP, String strNickname) {
                // Sends guid, OTP and nickname together as one log line to onAPILog.
                sendMessage(moloAPI_Log, "我取得guid" + guid + " otp" + strOTP + " name" + strNickname);
            }

            @Override
            public void failAuth(String message) {
                sendMessage(moloAPI_ErrorLog, moloStrings.getStrings("otp_guid_fail_reason") + message);
            }

            @Override
            public void moLoAppNotInstall() {
                //需要確定多語言的版本
                sendMessage(moloAPI_ErrorLog, "moLoAppNotInstall");
            }

            @Override
            public void moLoAppNotUpdate() {
                sendMessage(moloAPI_ErrorLog, moloStrings.getStrings("molo_not_update"));
            }

            @Override
            public void startAuth() {
                sendMessage(moloAPI_Log, moloStrings.getStrings("get_otp_guid"));
            }

            @Override
            public void moLoAppFirstLoginBack() {
                sendMessage(moloAPI_Log, moloStrings.getStrings("molo_backkey"));
            }

            @Override
            public void downLoadByGooglePlay(boolean bIsOfficial) {
                // The flag reaches Unity as text, e.g. true arrives as
                // "downLoadByGooglePlay:true".
                m_Activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(moloAPI_Log, "downLoadByGooglePlay:" + bIsOfficial);
                    }
                });
            }
        });
    }

    private void InitIxraRenAPI(){
        // Key results go to two fixed Unity methods; success carries an empty message.
        m_IxraRenAPI = new IxraRenAPI(m_Activity, new IGameApi() {
            @Override
            public void onIxraRenApiGetKey() {
                sendMessage("onIxraRenApiGetKey", "");
            }

            @Override
            public void onIxraRenApiGetKeyError(String strError) {

                sendMessage("onIxraRenApiGetKeyError", "onIxraRenApiGetKeyError: " + strError);
            }
        });

    }


    /**
     * The parameterless overload runs a non-official login check through requestCheckLogin(false),
     * not StartAuth.
     */
    public void requestGetMoloGuidOtp() {
        requestCheckLogin(false);
    }

    /**
     * Starts auth on the UI thread; the outcome arrives through the IGameAuth callbacks set up in
     * InitMoloLoginAPI.
     */
    public void requestGetMoloGuidOtp(boolean bIsOfficial)
    {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_MoloLoginAPI.StartAuth(bIsOfficial);
            }
        });
    }

    public void requestGetGameAPIKey()
    {
        // The outcome arrives through onIxraRenApiGetKey or onIxraRenApiGetKeyError.
        m_IxraRenAPI.login();
    }

    public String getMyData()
    {
        return m_IxraRenAPI.getMyData();
    }


    /**
     * The paging values pass through unchanged; replies come through the shared gameApiResult.
     */
    public void requestGetFriendList(int nStartIndex, int nReFreshCount)
    {
        m_IxraRenAPI.requestFriendList(nStartIndex, nReFreshCount, gameApiResult);
    }

    public void showDownloadDialog() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_MoloLoginAPI.showDownloadDialog();
            }
        });

    }

    public void requestSendMessage(String messageID, String otherMsg)
    {
        m_IxraRenAPI.requestSendMessage(messageID, otherMsg, gameApiResult);
    }

    public void requestAddFriend(String friendID)
    {
        m_IxraRenAPI.requestAddFriend(friendID, gameApiResult);
    }

    public void requestCheckLogin(boolean bIsOfficial)
    {
        // A new callback is built for each check, and its error text is prefixed with the
        // callback's own name.
        m_IxraRenAPI.requestCheckLogin(new IGameApiCheckLogin() {
            @Override
            public void onMoloApiCheckLoginError(String strError) {
                sendMessage("onMoloApiCheckLoginError", "onMoloApiCheckLoginError: " + strError);
            }

            @Override
            public void onMoloApiCheckLoginIsLogin() {
                sendMessage("onMoloApiCheckLoginIsLogin", "onMoloApiCheckLoginIsLogin");
            }
        }, bIsOfficial);
    }


    public void realese()
    {
        // Only the IxraRen API is reset; the login API object is left as it is.
        m_IxraRenAPI.reset();
    }

    private void sendMessage(String method, String msg)
    {
        // m_sGameObj holds the strPackageName given to Init and is used as the receiving object's
        // name; it is null until Init runs.
        UnityPlayer.UnitySendMessage(m_sGameObj, method, msg);
    }

    /**
     * Shared by friend-list, send-message and add-friend requests; errors carry the method name,
     * e.g. "timeout" arrives as "onIxraRenApiResultError: timeout".
     */
    IGameApiResult gameApiResult = new IGameApiResult() {
        @Override
        public void onIxraRenApiResult(String strData) {
            sendMessage("onIxraRenApiResult", strData);
        }

        @Override
        public void onIxraRenApiResultError(String strError) {
            sendMessage("onIxraRenApiResultError", "onIxraRenApiResultError: " + strError);
        }

        @Override
        public void onIxraRenApiVerifyError() {
            sendMessage("onIxraRenApiVerifyError", "onIxraRenApiVerifyError");
        }
    };

}
