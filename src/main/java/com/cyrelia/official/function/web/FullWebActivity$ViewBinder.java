/*
 * Fills FullWebActivity's WebView field by looking up the view named full_web under the given root
 * and casting it to BaseWebView.
 */
package com.cyrelia.official.function.web;

import android.view.View;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;
import com.cyrelia.common.ui.widget.BaseWebView;

public class FullWebActivity$ViewBinder implements ViewBinder<FullWebActivity> {

  @Override
  public void bindView(FullWebActivity activity,View view){

    //注入控件
    activity.mWebView = ViewUtils.findRequiredViewAsType(view,"full_web","field mWebView",BaseWebView.class);
  }
}
