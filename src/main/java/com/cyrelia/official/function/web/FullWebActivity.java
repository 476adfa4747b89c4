/*
 * Shows a full-screen page with no title bar that loads the URL passed in the Intent extra "url".
 * It exposes a BaseJsObj to page scripts as "Tools", so the page can close or reload it, and the
 * back key walks the WebView history before leaving. When a page asks for a file, the chrome
 * client stores the WebView's callback in one of two fields and opens an image picker.
 * onActivityResult then hands the picked Uri or Uris back and clears that field, so each request
 * is answered once.
 */
package com.cyrelia.official.function.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.ui.widget.BaseWebView;
import com.cyrelia.official.R;

/**
 * 说明：通用网页界面
 */
public class FullWebActivity extends Activity implements BaseJsObj.BaseJsInterface {
    /**
     * Intent extra key that startPage writes the page URL under and onCreate reads it back from.
     */
    public static final String WEB_URL = "url";
    /**
     * WebView控件
     */
    @BindView("full_web")
    BaseWebView mWebView;
    /**
     * 地址
     */
    protected String mUrl;
    private BaseJsObj mJsObj;
    /**
     * 是否允许网页回退
     */
    private boolean isWebCanGoBack = true;

    /**
     * The URL travels as the WEB_URL extra; a null or empty url makes onCreate skip loading.
     */
    public static void startPage(Context context, String url) {
        Intent intent = new Intent(context, FullWebActivity.class);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, or Android throws, so the order
        // of these calls matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be inflated before the injection below, because the binder looks up
        // full_web in the decor view.
        setContentView(R.layout.sy37_full_web);

        //注入视图
        SqInject.bindView(this, FullWebActivity.class, getWindow().getDecorView());
        if (null != getIntent()) {
            this.mUrl = getIntent().getStringExtra(WEB_URL);
        }

        // With an empty or missing URL nothing loads, but the JS bridge below is still attached.
        if (!TextUtils.isEmpty(this.mUrl)) {
            this.mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Without this client the WebView would not open a chooser for file inputs on the
            // page.
            this.mWebView.setWebChromeClient(new InputWebChromeClient());
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.loadUrl(this.mUrl);
        }

        if (null == mJsObj) {
            this.mJsObj = new BaseJsObj(this);
            this.mJsObj.setProxy(this);
            // Page scripts reach close() and refresh() under the name Tools; this activity, set as
            // proxy, receives those calls through the BaseJsInterface methods below.
            this.mWebView.addJavascriptInterface(this.mJsObj, "Tools");
        }
    }

    @Override
    public void invalidateBack(String param) {

    }

    /**
     * 关闭界面
     */
    @Override
    public void close() {
        //直接关闭界面即可
        finish();
    }

    /**
     * 直接刷新处理即可
     */
    @Override
    public void refresh() {
        if (null != mWebView) {
            mWebView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the activity closes only when there is no
        // history or isWebCanGoBack is false.
        if (this.isWebCanGoBack && null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Returns early when no file request is pending, for example when the callback was
            // already answered.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }

            // This single Uri feeds only the older callback; a cancelled pick or a missing Intent
            // leaves it null, which WebView takes as no file chosen.
            Uri result = null;

            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            // The array callback wins if both are pending; each branch nulls its field after
            // answering so the next file input starts fresh.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Stays null on cancel, and the null is still passed on so the WebView can end the pending
        // file request.
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // A multi-select pick fills the array from ClipData; for example, three images
                // give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // If the Intent also carries a data string, a single-element array built from it
                // replaces the ClipData array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    public class InputWebChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * These openFileChooser overloads are not overrides; WebView releases before Android 5.0
         * find them by signature. The accept type and capture arguments are ignored, because the
         * picker always asks for images.
         */
        public void openFileChooser( ValueCallback<Uri> valueCallback ) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser( ValueCallback valueCallback, String acceptType ) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser( ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells WebView the app will invoke filePathCallback later, which
            // onActivityResultAboveL does.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private ValueCallback<Uri> uploadMessage;

    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Request code that marks image chooser results, so onActivityResult ignores other requests.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    private void openImageChooserActivity() {
        SqLogUtil.i("openImageChooserActivity");
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE offers only content that can be opened as a
        // stream, here filtered to image types and wrapped in a system chooser.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult( Intent.createChooser( i, "Image Chooser" ), FILE_CHOOSER_RESULT_CODE );
    }

}
