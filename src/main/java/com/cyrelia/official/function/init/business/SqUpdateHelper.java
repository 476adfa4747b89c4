/*
 * Compares the version in an update config with the installed app's version code and shows
 * UpdateDialog only when the config's version is higher, passing the update type, title and
 * content to it.
 */
package com.cyrelia.official.function.init.business;

import android.content.Context;

import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.official.function.init.bean.SqUpdateConfigBean;
import com.cyrelia.official.function.init.ui.UpdateDialog;

import java.lang.ref.WeakReference;

/**
 * description  版本检测
 */
public class SqUpdateHelper {
    private WeakReference<Context> mContext;

    public SqUpdateHelper(Context context) {
        mContext=new WeakReference<Context>(context);
    }

    public void checkUpdate(SqUpdateConfigBean bean) {
        if (null == bean) {
            return;
        }
        // Update type 1 skips the comparison entirely; any other value is forwarded to the dialog
        // as it is.
        if (bean.mUpdateType==1){
            SqLogUtil.d("当前忽略版本更新");
            return;
        }

        int currentCode = AppUtils.getAppVersionCode(mContext.get(), mContext.get().getPackageName());

        // Strictly greater: equal codes, e.g. 12 against 12, show nothing.
        if (bean.mVersion>currentCode ){
            //提示版本更新
            SqLogUtil.d("提示版本更新");
            UpdateDialog.show(mContext.get(),bean.mUpdateType, bean.mTitle, bean.mContent);
        }else {
            SqLogUtil.d("当前版本不需要更新");
        }

    }

}
