/*
 * Binds a LoadingDialog's spinner and message views from its inflated layout by id name through
 * the sqinject ViewUtils helper.
 */
package com.cyrelia.common.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;
import com.cyrelia.common.ui.widget.RotateCircleLoadingView;

public class LoadingDialog$ViewBinder implements ViewBinder<LoadingDialog> {

  @Override
  public void bindView(LoadingDialog dialog,View view){

    //注入控件
    dialog.mLoadingView = ViewUtils.findRequiredViewAsType(view,"loading","field mLoadingView",RotateCircleLoadingView.class);
    // Assigns the dialog's fields directly, so they must stay non-private and keep these types.
    dialog.mLoadingMsg = ViewUtils.findRequiredViewAsType(view,"tv_msg","field mLoadingMsg",TextView.class);
  }
}
