/*
 * Entry point the game calls. init stores the activity, app key and result listener, then waits
 * for the storage permission before initSelf runs the SDK init manager and, if that succeeds, the
 * channel's own init. Login, account switch, payment, role reports and activity results are passed
 * to the channel taken from SqApplication. Init and channel results arrive in mListener4Sdk, which
 * records init success and forwards every result to the game's listener. Lifecycle callbacks
 * registered in initSelf forward the game activity's lifecycle to the channel.
 */
package com.cyrelia.platform37;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.ui.SqToast;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.SqApplication;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.util.SqPermissionHelper;
import com.cyrelia.function.channel.IChannel;
import com.cyrelia.function.init.api.InitManagerListener;
import com.cyrelia.function.init.business.SqSdkInitManager;
import com.cyrelia.official.function.web.FullWebActivity;
import com.cyrelia.function.pay.SqSdkPayManager;
import com.cyrelia.function.permission.PermissionDialog;
import com.cyrelia.statistics.SdkStatisticHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 说明：游戏对SDK的使用接口
 */
public class Platform implements IPlatform {
	private static Platform sInstance;
	/**
	 * The activity passed to init; it is cast to Activity throughout, and its class name decides
	 * which activity's lifecycle is forwarded.
	 */
	private Context mContext;

	private String mAppKey = "";
	/**
	 * Read once, when the Platform instance is created; it may be null, which the calls below
	 * check, except pay, which passes it on as is.
	 */
	private IChannel mChannel = SqApplication.getInstance().getChannel();

	private SqSdkInitManager mSqInitManager;
	private SqSdkPayManager mSqPayManager;
	/**
	 * Set only when mListener4Sdk receives fromType 0 with status 0; login refuses to run until
	 * then.
	 */
	private boolean isInitSucc;
	private SqResultListener mListener4CP;
	/**
	 * Must be granted before initSelf runs; checked on init and checked again after the settings
	 * screen returns.
	 */
	private String[] mInitPermissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	private SqPermissionHelper mSqPermissionHelper;

	private Platform() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static Platform getInstance() {
		if (sInstance == null) {
			sInstance = new Platform();
		}
		return sInstance;
	}

	@Override
	public void init(FragmentActivity activity, String appKey,
					 SqResultListener listener) {
		//上下文设置
		SQContextWrapper.init(activity);
		mAppKey = appKey;
		mContext = activity;
		mListener4CP = listener;

		checkPermission();
	}

	/**
	 * 权限检测，不通过，弹窗，弹失败退出游戏
	 */
	private void checkPermission() {
		if (mSqPermissionHelper == null) {
			// mContext has to be an Activity here, which init ensures by taking a
			// FragmentActivity.
			mSqPermissionHelper = SqPermissionHelper.getInstance((Activity) mContext);
		}
		SqLogUtil.d("权限检测开始");
		if (mSqPermissionHelper.checkPermissions(mInitPermissions)) {
			SqLogUtil.d("权限申请完毕，初始化开始");
			initSelf();
		} else {
			SqLogUtil.d("权限申请开始");
			// The system request is made only after the user accepts the explanation dialog;
			// request code 1110 lets the helper route the answer to mPermissionCallback.
			PermissionDialog.showFirstRequestDialog(mContext, new PermissionDialog.OnPositiveCallback() {
				@Override
				public void onClick() {
					mSqPermissionHelper.requestPermissions(mInitPermissions, 1110, mPermissionCallback);
				}
			});
		}
	}

	/**
	 * Handles the permission answer. If the user refuses but may still be asked (rationale true),
	 * isAllSuccess stays true, the check below fails, and the refuse-tip dialog asks again. If the
	 * system will not ask again (rationale false), the settings dialog opens and isAllSuccess
	 * turns false, ending this callback; coming back from settings arrives as request 2121.
	 */
	private SqPermissionHelper.PermissionCallback mPermissionCallback = new SqPermissionHelper.PermissionCallback() {
		@Override
		public void onRequestPermissionsResult(final String[] permissions, int[] grantResults) {
			SqLogUtil.d("sd卡權限回調");
			boolean isAllSuccess = true;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					SqLogUtil.d(permissions[i] + "權限未獲取到");
					boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permissions[i]);
					SqLogUtil.d("權限是否被禁止: " + shouldShowRationale);
					if (!shouldShowRationale) {
						if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							PermissionDialog.showGoSettingDialog(mContext, new PermissionDialog.OnPositiveCallback() {
								@Override
								public void onClick() {
									Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
									((Activity) mContext).startActivityForResult(intent, 2121);
								}
							}, new PermissionDialog.OnNegativeCallback() {
								@Override
								public void onClick() {
									((Activity) mContext).finish();
									// Declining ends the activity and the whole process, so the
									// game never runs without the permission.
									System.exit(0);
								}
							});
						}
						isAllSuccess = false;
					}
				} else {
					SqLogUtil.d(permissions[i] + "權限審核通過");
				}
			}

			if (isAllSuccess) {
				// isAllSuccess alone does not prove a grant, since a refusal that may be asked
				// again leaves it true, so the permission is checked again here.
				if (!mSqPermissionHelper.checkPermissions(mInitPermissions)) {
					PermissionDialog.showRefuseTipDialog(mContext, new PermissionDialog.OnPositiveCallback() {
						@Override
						public void onClick() {
							mSqPermissionHelper.requestPermissions(mInitPermissions, 1110, mPermissionCallback);
						}
					}, new PermissionDialog.OnNegativeCallback() {
						@Override
						public void onClick() {
							((Activity) mContext).finish();
							System.exit(0);
						}
					});
				} else {
					initSelf();
				}
			}
		}
	};

	/**
	 * SDK自身的初始化
	 */
	private void initSelf() {
		SqLogUtil.d("开始平台激活");
		((Activity) mContext).getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
		SqSdkCommonDataRam.getInstance().init();
		MultiConfigBean multiConfig = SqSdkCommonDataRam.getInstance().getMultiConfig();
		// Logging is on only when a multi config exists and has isDebug set; a missing config
		// turns it off.
		if (multiConfig != null && multiConfig.isDebug) {
			//打印日志
			SqLogUtil.setLogEnable(true);
		} else {
			//关闭日志打印
			SqLogUtil.setLogEnable(false);
		}

		//SDK初始化
		mSqInitManager = new SqSdkInitManager();
		// The channel's init starts only after the SDK's own init succeeds, and the channel
		// reports back into mListener4Sdk.
		mSqInitManager.init(mAppKey, new InitManagerListener() {
			@Override
			public void onInitSuccess() {
				//激活成功才激活特定渠道
				if (mChannel != null) {
					mChannel.init(mContext, mListener4Sdk);
				} else {
					SqLogUtil.e("渠道为空了，激活失败");
				}
			}

			// Failure is sent as fromType 0 with status 1 and an empty Bundle, so isInitSucc stays
			// false and the game still hears about it through its listener.
			@Override
			public void onInitFail(String error) {
				//通知游戏，接入失败
				mListener4Sdk.onResult(
						0,
						1,
						new Bundle());
			}
		}, mContext);

		// Runs right after init is started, without waiting for the init result.
		if (mChannel != null) {
			mChannel.afterCheckPermission();
		}
	}

	/**
	 * 登录
	 */
	@Override
	public void login() {
		// Before init succeeds the game only gets a toast, read from the string resource named
		// str_sy37_login_tip.
		if (isInitSucc) {
			SqLogUtil.d("cp invoke Login method");
			SdkStatisticHelper.sendEvent(false, "invoke_login");
			if (mChannel != null) {
				mChannel.login();
			}
		} else {
			SqToast.show(mContext.getString(
					SqResUtil.getStringId(
							"str_sy37_login_tip",
							mContext)));
		}
	}

	/**
	 * 切换账号
	 */
	@Override
	public void changeAccount() {
		if (mChannel != null) {
			mChannel.changeAccount();
		}
	}

	/**
	 * 支付
	 */
	@Override
	public void pay(SqPayBean payBean) {
		// Builds a new pay manager for each payment and delivers its results through
		// mListener4Sdk; this path does not check isInitSucc.
		mSqPayManager = new SqSdkPayManager(mContext, mChannel);
		mSqPayManager.pay(payBean, mListener4Sdk);
	}

	/**
	 * 上报玩家信息
	 */
	@Override
	public void reportRoleInfo(RoleInfoBean roleInfo, int loginType) {
		if (mChannel != null) {
			mChannel.submitPlayerInfo(roleInfo, loginType);
		}
	}

	/**
	 * 展示FullWebActivity
	 * @param url url地址
	 */
	@Override
	public void openActionWebView(String url) {
		// mContext stays null until init is called, so opening the page before that only logs an
		// error.
		if (mContext != null) {
			FullWebActivity.startPage(mContext, url);
		} else {
			SqLogUtil.e("上下文Context为空，不展示弹窗");
		}
	}

	/**
	 * activity回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2121 is the request code used to open the app settings screen, so returning from it
		// re-runs the permission check and may start init.
		if (requestCode == 2121) {
			checkPermission();
		}
		if (mChannel != null) {
			mChannel.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Lets the helper match the request code and call mPermissionCallback; the channel also
		// receives every result.
		mSqPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mChannel != null) {
			mChannel.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * SDK激活回调监听，可以获取状态码，进而判断登录和支付
	 */
	private SqResultListener mListener4Sdk = new SqResultListener() {
		@Override
		public void onResult(int fromType, int statusCode, Bundle bundle) {
			// Only init success (fromType 0, status 0) starts the background query that delivers
			// unfinished purchases; every result, this one included, still goes to the game.
			if (fromType == 0
					&& statusCode == 0) {
				//激活成功后在子线程进行缺货查询，补发未发货的订单
				isInitSucc = true;
				// A one-off single-thread executor: shutdown lets the queued task finish, after
				// which the thread ends, and a failed query only prints a stack trace.
				ExecutorService executor = Executors.newSingleThreadExecutor();
				executor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							SqSdkPayManager sqSdkPayManager = new SqSdkPayManager(mContext, mChannel);
							sqSdkPayManager.queryInventoryAndDiliver();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// 查询完成后线程随之结束
				executor.shutdown();
			}

			//上报cp
			if (mListener4CP != null) {
				mListener4CP.onResult(fromType, statusCode, bundle);
			}
		}
	};

	/**
	 * Activity生命周期回调监听
	 */
	private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Comparing class names means only the activity given to init forwards lifecycle
			// events to the channel; other activities, such as FullWebActivity, are ignored.
			if (activity.getClass().getName().equals(mContext.getClass().getName())) {
				SqLogUtil.e("onCreated");
				if (mChannel != null) {
					mChannel.onCreate(savedInstanceState);
				}
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			if (activity.getClass().getName().equals(mContext.getClass().getName())) {
				SqLogUtil.e("onStarted");
				if (mChannel != null) {
					mChannel.onStart();
				}
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (activity.getClass().getName().equals(mContext.getClass().getName())) {
				SqLogUtil.e("onResumed");
				if (mChannel != null) {
					mChannel.onResume();
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (activity.getClass().getName().equals(mContext.getClass().getName())) {
				SqLogUtil.e("onPaused");
				if (mChannel != null) {
					mChannel.onPause();
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (activity.getClass().getName().equals(mContext.getClass().getName())) {
				SqLogUtil.e("onStopped");
				if (mChannel != null) {
					mChannel.onStop();
				}
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			if (activity.getClass().getName().equals(mContext.getClass().getName())) {
				SqLogUtil.e("onSaveInstanceState");
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Logs the tracked activity's class on every destroy, whichever activity was
			// destroyed.
			SqLogUtil.e("activity名称: " + mContext.getClass().getName());
			if (activity.getClass().getName().equals(mContext.getClass().getName())) {
				SqLogUtil.e("onDestroyed");
				if (mChannel != null) {
					mChannel.onDestroyed();
				}
			}
		}
	};
}
