/*
 * Exercises the Platform SDK singleton from button handlers and reacts to its callbacks. onCreate
 * initialises Platform with this activity as the SqResultListener, so init, login and pay outcomes
 * come back through onResult. Each view handler builds a request and hands it to Platform: a pay
 * bean, role info with a report type, or an action string. onActivityResult and
 * onRequestPermissionsResult pass their arguments on to Platform. Two flags, isChangeAccount and
 * isLogin, carry state from earlier calls into the next login callback. That callback uses them to
 * tell an in-game switch from a floating-window switch and from a first login.
 */
package com.sq.seasdk.demo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.ui.SqToast;
import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.official.function.web.FullWebActivity;
import com.cyrelia.platform37.Platform;
import com.cyrelia.platform37.PlatformConstants;

public class MainActivity extends AppCompatActivity implements SqResultListener {
    private String appKey = "YOUR_APP_KEY";
    /**
     * Set by changeAccount and cleared inside the next login callback. As a result, only the first
     * login result after a switch request is reported as an in-game switch.
     */
    private boolean isChangeAccount = false;
    /**
     * Becomes true on a login callback with status 0 and false on status 1; any other status
     * leaves it unchanged. While it is true, login callbacks not started by changeAccount are
     * reported as floating-window switches.
     */
    private boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Applied after setContentView to hide the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //37sdk对象实例化
        Platform.getInstance().init(this, appKey, this);
    }

    @Override
    public void onResult(int fromType, int statusCode, Bundle bundle) {
        // fromType 0 is init, 1 is login and 2 is pay. Other values are
        // ignored. A statusCode of 0 means success.
        switch (fromType) {
            case 0:
                if (statusCode == 0) {
                    SqLogUtil.e("MainActivity初始化成功");
                    SqToast.show("MainActivity初始化成功");
                } else {
                    SqLogUtil.e("MainActivity初始化失败");
                    SqToast.show("MainActivity初始化失败");
                }
                break;
            case 1:
                // The bundle may be null here, in which case the log prints "null" instead of
                // reading the login type, uid and token.
                Log.d("login", bundle != null ? "loginType = " +
                        bundle.getString(PlatformConstants.KeyBundle.KEY_PLATFORM_LOGIN_TYPE) + ", uid = " +
                        bundle.getString(PlatformConstants.KeyBundle.KEY_PLATFORM_USER_ID) + ", token = " +
                        bundle.getString(PlatformConstants.KeyBundle.KEY_PLATFORM_TOKEN) : "null");
                // isChangeAccount is checked first, so a switch requested in game is reported as
                // one even while isLogin is already true.
                if (isChangeAccount) {
                    Log.e("debug", "游戏内切换账号");
                    Toast.makeText(this, statusCode == 0 ? "游戏内切换账号成功" : "游戏内切换账号失败", Toast.LENGTH_SHORT).show();
                    isChangeAccount = false;
                } else if (isLogin) {
                    Log.e("debug", "悬浮窗切换账号");
                    Toast.makeText(this, statusCode == 0 ? "悬浮窗切换账号成功" : "悬浮窗切换账号失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("debug", "普通登陆");
                    Toast.makeText(this, statusCode == 0 ? "登陆成功" : "登录失败", Toast.LENGTH_SHORT).show();
                }
                // Updated after the toast, so the message reflects the state before this callback.
                // For example, the first success shows 登陆成功, and only later successes show the
                // floating-window text.
                if (statusCode == 0) {
                    isLogin = true;
                } else if (statusCode == 1) {
                    isLogin = false;
                }
                break;
            case 2:
                if (statusCode == 0) {
                    SqLogUtil.e("支付成功");
                    SqToast.show("支付成功");
                    // Only the success path reads the "dext" entry from the result bundle.
                    SqLogUtil.e("扩展字段: " + bundle.getString("dext"));
                } else {
                    SqLogUtil.e("支付失败");
                    SqToast.show("支付失败");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to Platform after the framework's own handling.
        Platform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    //登陆
    public void login(View view) {
        Platform.getInstance().login();
    }

    //支付
    public void pay(View view) {
        SqPayBean sqPayBean = new SqPayBean();
        // The order id is "A" followed by the current epoch milliseconds; for example, 1234 ms
        // gives "A1234". The same string is reused as the extend value, and two taps in the same
        // millisecond would produce the same id.
        String orderID = "A" + System.currentTimeMillis();
        sqPayBean.setOrderId(orderID)//自定义CP订单号
                .setProductName("一堆金币")//游戏物品名称
                .setServerId("S001")//游戏区服ID
                .setServerName("铁马金戈")//游戏区服名
                .setExtend(orderID)//扩展字段
                .setRoleId(100000009L)//游戏内角色id
                .setRoleName("路人甲")//游戏内角色名
                .setProductDesc("一堆钱")//游戏物品记录
                .setProductId("com.hdqy.6")//商品ID（商店的）
                .setCurrencyName("HKD")//币种
                .setMoney(6f)//元
                .setRadio(1)//倍率
                .setRoleLevel(1);//支付角色等级
        Platform.getInstance().pay(sqPayBean);
    }

    //上报游戏内角色升级
    public void submitRoleInfoUpgrade(View view) {
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_00")//区服ID
                .setServerName("测试机一号")//区服名称
                .setPartyName("亚历山大工会")//公会
                .setRoleId("001")//角色ID
                .setRoleName("亚历山大大帝")//角色名
                .setRoleBalance("无限金币")//角色余额
                .setRoleCreateTime((int)(System.currentTimeMillis()/1000))//角色创建时间
                .setRoleLevel(59)//当前等级
                .setRoleLevelUpTime((int)(System.currentTimeMillis()/1000))//等级提升时间(时间截)
                .setVipLevel(5);//vip 等级
        // The upgrade handler sends report type 1, the create handler sends 0 and the
        // server-select handler sends 2. The role data is identical in all three.
        Platform.getInstance().reportRoleInfo(roleInfoBean, 1);
    }

    //上报游戏内角色创建
    public void submitRoleInfoTypeCreate(View view) {
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_00")//区服ID
                .setServerName("测试机一号")//区服名称
                .setPartyName("亚历山大工会")//公会
                .setRoleId("001")//角色ID
                .setRoleName("亚历山大大帝")//角色名
                .setRoleBalance("无限金币")//角色余额
                .setRoleCreateTime((int)(System.currentTimeMillis()/1000))//角色创建时间
                .setRoleLevel(59)//当前等级
                .setRoleLevelUpTime((int)(System.currentTimeMillis()/1000))//等级提升时间(时间截)
                .setVipLevel(5);//vip 等级
        Platform.getInstance().reportRoleInfo(roleInfoBean, 0);
    }
    //上报游戏内角色 选区
    public void submitRoleInfoTypeSubmit(View view) {
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_00")//区服ID
                .setServerName("测试机一号")//区服名称
                .setPartyName("亚历山大工会")//公会
                .setRoleId("001")//角色ID
                .setRoleName("亚历山大大帝")//角色名
                .setRoleBalance("无限金币")//角色余额
                .setRoleCreateTime((int)(System.currentTimeMillis()/1000))//角色创建时间
                .setRoleLevel(59)//当前等级
                .setRoleLevelUpTime((int)(System.currentTimeMillis()/1000))//等级提升时间(时间截)
                .setVipLevel(5);//vip 等级
        Platform.getInstance().reportRoleInfo(roleInfoBean, 2);
    }
    //游戏内切换账号
    public void changeAccount(View view) {
        // Set before calling Platform so that the next login callback is reported as an in-game
        // switch and then cleared.
        isChangeAccount = true;
        Platform.getInstance().changeAccount();
    }

    public void webClick(View view) {
        // Orientation is read from the context held by SqThreadHelper, not from this activity. It
        // picks the portrait or the landscape customer-service page.
        if (SqDeviceUtil.isScreenOrientationPortrait(SqThreadHelper.getContext())) {
            SqLogUtil.e("当前为竖版，使用竖版的客服链接");
            FullWebActivity.startPage(this,UrlSqPlatform.CUSTOMER_SERVICE_V);
        }else{
            SqLogUtil.e("当前是横板，使用横板的客服链接");
            FullWebActivity.startPage(this,UrlSqPlatform.CUSTOMER_SERVICE);
        }
    }

    public void crashTest(View view) {
        SqLogUtil.e("空指针异常");

        String s= null;
        // Calling length on a null reference always throws NullPointerException here. The app
        // crashes unless a handler catches it.
        s.length();
    }

    /**
     * 活动变量
     */
    public void actionWebClick(View view) {
        // Text from the EditText with id search_voice_btn is passed unchanged to
        // openActionWebView; an empty field passes an empty string.
        EditText editText = findViewById(R.id.search_voice_btn);
        String action = editText.getText().toString();
        Platform.getInstance().openActionWebView(action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to Platform after the default handling.
        Platform.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
