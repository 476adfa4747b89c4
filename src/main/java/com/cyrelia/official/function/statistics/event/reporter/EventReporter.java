/*
 * One shared reporter. mEvents stays null until both the switch request and the config request
 * succeed, so every report made before that, or while the switch is off, only logs and returns.
 * The three inner classes hold no state. They fix the event names and turn their arguments into
 * the string value that report sends.
 */
package com.cyrelia.official.function.statistics.event.reporter;

import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.official.function.SqChannelHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体事件上报。init 先问开关（eventContorl，data {"switch": 1} 为开），开则取事件配置
 * （getMediaEventConfig，data {"events": {"login": {"code": "...", "path": "..."}, ...}}）；
 * 之后按事件名（login, create_role, reg, level_up, pay_init, pay, pay_cancel）把 code 上报到配置的 path。
 * 配置到达前或未配置的事件不上报。
 */
public class EventReporter {

    private static final EventReporter sInstance = new EventReporter();

    /**
     * Written by the config callback and read by report. Null means there is no config yet; it is
     * also null when the response has no events object.
     */
    private JSONObject mEvents;
    private final RoleEventReporter mRoleEventReporter = new RoleEventReporter();
    private final RoleLevelReporter mRoleLevelReporter = new RoleLevelReporter();
    private final PayReporter mPayReporter = new PayReporter();

    public static EventReporter getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        SqChannelHttpUtil.eventContorl(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // json returns an empty object for data it cannot parse, so optInt gives 0 and the
                // switch counts as off instead of throwing.
                if (response.getState() == 0 && json(response.getData()).optInt("switch") == 1) {
                    loadConfig();
                } else {
                    SqLogUtil.i("媒体事件上报未开启");
                }
            }

            @Override
            public void onRequestError(String msg) {
                SqLogUtil.e("媒体事件开关请求失败: " + msg);
            }
        });
    }

    private void loadConfig() {
        SqChannelHttpUtil.getMediaEventConfig(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                if (response.getState() == 0) {
                    // A non-zero state leaves mEvents as it was.
                    mEvents = json(response.getData()).optJSONObject("events");
                }
            }

            @Override
            public void onRequestError(String msg) {
                SqLogUtil.e("媒体事件配置请求失败: " + msg);
            }
        });
    }

    /**
     * Swallows parse errors so callers can chain opt calls without a try block.
     */
    private static JSONObject json(String data) {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void report(final String event, String value) {
        // A missing event name and an entry that is not an object both give null, so both are
        // skipped the same way.
        JSONObject config = mEvents == null ? null : mEvents.optJSONObject(event);
        if (config == null) {
            SqLogUtil.i("媒体事件未配置: " + event);
            return;
        }
        // A missing path or code becomes an empty string through optString, and the request is
        // still sent.
        SqChannelHttpUtil.reportMediaEvent2SQ(config.optString("path"), config.optString("code"), value, null,
                new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {
                        // Only the outcome is logged; nothing is retried.
                        SqLogUtil.i("媒体事件" + event + (response.getState() == 0 ? "上报成功" : "上报失败"));
                    }

                    @Override
                    public void onRequestError(String msg) {
                        SqLogUtil.i("媒体事件" + event + "上报失败: " + msg);
                    }
                });
    }

    public RoleEventReporter getRoleEventReporter() {
        return mRoleEventReporter;
    }

    public RoleLevelReporter getRoleLevelReporter() {
        return mRoleLevelReporter;
    }

    public PayReporter getPayReporter() {
        return mPayReporter;
    }

    public class RoleEventReporter {
        public void reportLogin() {
            report("login", "");
        }

        public void reportCreateRole() {
            report("create_role", "");
        }

        public void reportReg() {
            report("reg", "");
        }
    }

    public class RoleLevelReporter {
        public void levelUp(int level) {
            // The level is sent as decimal text; for example, 12 becomes "12".
            report("level_up", String.valueOf(level));
        }
    }

    public class PayReporter {
        public void reportPayInit() {
            report("pay_init", "");
        }

        public void reportPayEvent(float money) {
            // String.valueOf on a float always keeps a decimal part; for example, 6 becomes "6.0".
            report("pay", String.valueOf(money));
        }

        public void reportPayCancel() {
            report("pay_cancel", "");
        }
    }
}
