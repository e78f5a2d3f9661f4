/*
 * Offers the login choices inside LoginGuideActivity: QQ, Weibo, the app's own login and
 * registration, or skipping. onAttach checks the host and builds the Weibo and QQ SDK objects that
 * the click handler later uses. For QQ and Weibo, a still-valid token from LoginTokenStore lets a
 * background task fetch the user's profile and pass it to authLogin on the API client. Without
 * one, the SDK's own login flow starts with qqListener or weiboListener. Both tasks share one
 * shape: onPreExecute shows the loading dialog, and doInBackground returns a UserInfo or null.
 * onPostExecute then either calls authLogin or hides the dialog and shows the failure, but only
 * while the host is not finishing.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.auth.LoginTokenStore;
import com.lannorix.fm.model.UserInfo;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.statistics.EventTracker;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.utils.HttpUtils;

import java.io.IOException;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHomeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    private View registButton;
    private View qqLoginButton;
    private View weiboLoginButton;
    private View loginButton;
    private View trialButton;
    /**
     * Set in onAttach and read both in the tasks' UI-thread callbacks and in their background
     * fetches.
     */
    LoginGuideActivity guideActivity;
    private WeiboAuth weiboAuth;
    /**
     * Reloaded from LoginTokenStore on each Weibo tap and again in the Weibo task's background
     * fetch, so it holds whatever was stored last.
     */
    Oauth2AccessToken weiboToken;
    private SsoHandler ssoHandler;
    QQAuth qqAuth;
    private Tencent tencent;

    /**
     * Both listeners are created with this fragment and handed to the SDK login calls in onClick
     * when no valid stored token exists.
     */
    private IUiListener qqListener = new QqLoginListener(this);
    private WeiboAuthListener weiboListener = new WeiboLoginListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the buttons; later calls reuse the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login_home, container, false);
            registButton = findView(R.id.go_dt_regist_btn);
            qqLoginButton = findView(R.id.qq_login_btn);
            weiboLoginButton = findView(R.id.weibo_login_btn);
            loginButton = findView(R.id.go_dt_login_btn);
            trialButton = findView(R.id.trial_btn);

            registButton.setOnClickListener(this);
            qqLoginButton.setOnClickListener(this);
            weiboLoginButton.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            trialButton.setOnClickListener(this);

	    }
        // The cached view must leave its earlier parent before it is returned, since a view can
        // have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent!=null) {
            parent.removeView(rootView);
        }
    	return rootView;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        if(!(activity instanceof LoginGuideActivity)) {
            throw new ClassCastException(activity.toString() + " must be instance of "
                    + LoginGuideActivity.class.getName());
        }
        this.guideActivity = (LoginGuideActivity) activity;
        // The SDK objects are rebuilt on every attach, so each new host activity gets handlers
        // bound to itself.
        weiboAuth = new WeiboAuth(guideActivity, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(guideActivity, weiboAuth);
        qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", LannoRixApplication.getInstance());
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", guideActivity);
	}


	private View findView(int viewId) {
		return rootView.findViewById(viewId);
	}

    /**
     * The only accessor for the SSO handler built in onAttach.
     */
    public final SsoHandler getSsoHandler() {
        return ssoHandler;
    }
    @Override
    public void onClick(View v) {
        // Each case records a "login page" event labelled with the view's tag. The QQ, Weibo,
        // register and login cases first also report a page event naming the chosen method.
        switch (v.getId()) {
            case R.id.qq_login_btn:
                StatisticsReporter.reportPageEvent(guideActivity, StatisticsReporter.PageEventType.UserCenterPageLogin, "QzoneLogin");
                EventTracker.recordEvent(guideActivity, "login page", (String) v.getTag(), null);
                QQToken qqToken = LoginTokenStore.loadQqToken(guideActivity);
                // 有本地数据并且是有效的
                if (qqToken != null && qqToken.isSessionValid()) {
                    // Each tap starts the task on a new cached thread pool. The task reloads the
                    // token from the store itself rather than receiving it.
                    QQLoginTask task = new QQLoginTask();
                    task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
                } else { // 需要走登录
                    tencent.loginWithOEM(guideActivity, "all", qqListener, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_ID", "ExampleRadio");
                }
                break;
            case R.id.weibo_login_btn:
                StatisticsReporter.reportPageEvent(guideActivity, StatisticsReporter.PageEventType.UserCenterPageLogin, "SinaLogin");
                EventTracker.recordEvent(guideActivity, "login page", (String) v.getTag(), null);
                weiboToken = LoginTokenStore.loadWeiboToken(guideActivity);
                // 有token并且有效，根据uId执行后续请求
                if (weiboToken != null && weiboToken.isSessionValid()) {
                    // The stored uid is parsed as a decimal long and passed as the task's only
                    // parameter.
                    long uId = Long.parseLong(weiboToken.getUid());
                    new SinaLoginTask().executeOnExecutor(Executors.newCachedThreadPool(), new Long[] {uId});
                } else {
                    ssoHandler.authorize(weiboListener);
                }
            	
                break;

            case R.id.trial_btn:
                EventTracker.recordEvent(guideActivity, "login page", (String) v.getTag(), null);
                // Trial skips login by closing the guide activity.
                guideActivity.finish();
                break;
            case R.id.go_dt_regist_btn:
                StatisticsReporter.reportPageEvent(guideActivity, StatisticsReporter.PageEventType.UserCenterPageLogin, "LannorixRegist");
                EventTracker.recordEvent(guideActivity, "login page", (String) v.getTag(), null);
                guideActivity.showRegisterFragment();
                break;
            case R.id.go_dt_login_btn:
                StatisticsReporter.reportPageEvent(guideActivity, StatisticsReporter.PageEventType.UserCenterPageLogin, "LannorixLogin");
                EventTracker.recordEvent(guideActivity, "login page", (String) v.getTag(), null);
                guideActivity.showLoginFragment();
                break;
            default:
                break;
        }
    }

    
    final class QQLoginTask extends ApiTask {
        final LoginHomeFragment fragment = LoginHomeFragment.this;

		@Override
		protected final Object doInBackground(Object[] params) {
			return fetchQQUserInfo();
		}

		@Override
		protected final void onPostExecute(Object result) {
			UserInfo info = (UserInfo) result;
            // Nothing happens once the host is null or finishing, including the superclass call.
            if (guideActivity != null && !guideActivity.isFinishing()) {
                if (info != null) {
                    // The profile values go to authLogin in the order token, sex, qq, account,
                    // image. LoginHomeCallback receives this task and handles the reply.
                    ApiConfig.initClient().authLogin(guideActivity, info.getToken(), info.getSex(), info.getQq(), info.getAccount(), info.getImage(), new LoginHomeCallback(this));

                } else {
                    // A null result means the fetch failed, so the dialog opened in onPreExecute
                    // is closed here.
                    guideActivity.hideLoadingDialog();
                    guideActivity.showLoginFailure();
                }
                super.onPostExecute(info);
            }
		}

		@Override
		protected final void onPreExecute() {
			if (guideActivity != null && !guideActivity.isFinishing()) {
				guideActivity.showLoadingDialog();
			}
			super.onPreExecute();
		}
		
        private UserInfo fetchQQUserInfo() {
        	UserInfo info = new UserInfo();
            try {
                Bundle bundle = new Bundle();
                // The token is read again from the store. Its access token, openid and app id form
                // the request parameters.
                QQToken token = LoginTokenStore.loadQqToken(guideActivity);
                bundle.putString("access_token", token.getAccessToken());
                bundle.putString("openid", token.getOpenId());
                bundle.putString("oauth_consumer_key", token.getAppId());
                JSONObject openJson = tencent.request("user/get_simple_userinfo", bundle, "GET");
                // optInt returns 0 when "ret" is absent, so a response fails here only if it is
                // null or carries a non-zero code.
                if (openJson != null && openJson.optInt("ret") == 0) {
                	// The QQ openid, not the access token, becomes the UserInfo token, and a blank
                	// openid ends in null.
                	String qqOpenId = token.getOpenId();
                	if (!FormatUtils.isBlank(qqOpenId)) {
                		String qqProfileUrl = "";
                		// Each profile field defaults to an empty string when missing. The
                		// nickname is stored through setSex, the gender through setQq, and account
                		// is fixed to "qq".
                		if (openJson.has("figureurl_qq_2")) {
                			qqProfileUrl =  openJson.getString("figureurl_qq_2");
                		}
                		String sex = "";
                		if (openJson.has("nickname")) {
                			sex = openJson.getString("nickname");
                		}
                		String qq = "";
                		if (openJson.has("gender")) {
                			qq = openJson.getString("gender");
                		}
						info.setToken(qqOpenId);
                    	info.setSex(sex);
                    	info.setImage(qqProfileUrl);
                    	info.setAccount("qq");
                    	info.setQq(qq);
                    	return info;
                	}
                }
            } catch (JSONException e) {
                e.printStackTrace();

			} catch (IOException e) {
                e.printStackTrace();
			} catch (HttpUtils.NetworkUnavailableException e) {
				e.printStackTrace();
			} catch (HttpUtils.HttpStatusException e) {
				e.printStackTrace();
			}
            return null;
        }
	}
    
    final class SinaLoginTask extends ApiTask {
        final LoginHomeFragment fragment = LoginHomeFragment.this;
    	
    	/**
    	 * Holds the last parsed profile response and is read only inside fetchWeiboUserInfo.
    	 */
    	private org.json.JSONObject weiboUserJson;

		@Override
		protected final Object doInBackground(Object[] params) {
			// The execute call in onClick passes a Long array, so the cast holds for that caller.
			return fetchWeiboUserInfo((Long[]) params);
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			UserInfo info = (UserInfo) result;
            if (guideActivity !=null && !guideActivity.isFinishing()) {
                if (info != null) {
                    // Same as the QQ path, but the reply goes to LoginHomeAltCallback.
                    ApiConfig.initClient().authLogin(guideActivity, info.getToken(), info.getSex(), info.getQq(), info.getAccount(), info.getImage(), new LoginHomeAltCallback(this));
                } else {
                    guideActivity.hideLoadingDialog();
                    guideActivity.showLoginFailure();
                }
                super.onPostExecute(info);
            }
		}
		
		@Override
		protected final void onPreExecute() {
			if (guideActivity != null && !guideActivity.isFinishing()) {
                guideActivity.showLoadingDialog();
			}
			super.onPreExecute();
		}
		
        private UserInfo fetchWeiboUserInfo(Long... longs) {
        	UserInfo info = new UserInfo();
        	// Without a parameter the uid stays 0 and is still sent.
        	long uId = 0;
        	if (longs.length > 0) {
        		uId = longs[0];
        	}
        	
            // Re-reading the token also overwrites the fragment's weiboToken field from this
            // background thread.
            weiboToken = LoginTokenStore.loadWeiboToken(guideActivity);
        	WeiboParameters param = new WeiboParameters();
        	param.put("uid", uId);
        	param.put("access_token", weiboToken.getToken());
        	// The call returns the response body directly, so it blocks this background thread
        	// until the request ends.
        	String respStr = AsyncWeiboRunner.request("https://api.weibo.com/2/users/show.json", param, "GET");
        	// A blank response skips parsing and returns null.
        	if (!FormatUtils.isBlank(respStr)) {
        		try {
					weiboUserJson = new org.json.JSONObject(respStr);
            		// getString throws JSONException when any of the four keys is missing, so a
            		// partial profile yields null. The name goes to setSex and the gender to
            		// setQq, and account is fixed to "sina".
            		String sinaOpenId = weiboUserJson.getString("id");
					String sex = weiboUserJson.getString("name");
					String qq2 = weiboUserJson.getString("gender");
					String weiboProfileUrl  = weiboUserJson.getString("profile_image_url");
                    info.setToken(sinaOpenId);
                    info.setSex(sex);
                    info.setImage(weiboProfileUrl);
                    info.setQq(qq2);
                    info.setAccount("sina");
                    return info;
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
        	}
        	return null;
        }
	}
  

}
