/*
 * Shows the privacy policy in a WebView, with a progress bar and a heading the page can set.
 * uiType, assigned by the caller before the view is built, picks between a plain viewer and an
 * AGREE_BUTTON mode. In that mode the OK and Cancel buttons finish the activity and fire callback.
 * comeFrom arrives through handleMessage. goback pops the back stack when it can, and otherwise
 * uses comeFrom to choose which screen to open.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.MetaDataUtil;

/**
 * 描述：隐私政策
 */
public class PrivacyFrag extends BaseFragment implements LoginActivity.LKeyListener {
    private ImageView close, back;
    ProgressBar pb;
    /**
     * Origin code taken from handleMessage and 0 until set; goback maps 1 to 5 to a screen and
     * does nothing for other values.
     */
    private int comeFrom;
    /**
     * Read only in init, so it must be assigned before the fragment's activity is created.
     */
    public UIType uiType = UIType.NORMAL;

    /**
     * Run by both OK and Cancel in AGREE_BUTTON mode, after the activity is finished; it may be
     * null.
     */
    public DialogUtil.DialogCallBack callback;
    private TextView txt_agreement_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "privacy_text"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(Helper.getResId(activity, "back"));
        close = (ImageView) findViewById(Helper.getResId(activity, "close"));

        // Agree mode hides the back and help icons and shows the button row; both buttons share
        // one listener, so the caller cannot tell which was pressed.
        if (uiType == UIType.AGREE_BUTTON) {
            back.setVisibility(View.INVISIBLE);
            findViewById(Helper.getResId(activity, "wenhao")).setVisibility(View.INVISIBLE);

            findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);

            Button btnOk = (Button) findViewById(R.id.ok);
            Button btnCancel = (Button) findViewById(R.id.cancel);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is finished before callBack runs, so the callback executes even
                    // when the activity is already gone.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                    if (callback != null) {
                        callback.callBack();
                    }
                }
            };

            btnOk.setOnClickListener(onClickListener);
            btnCancel.setOnClickListener(onClickListener);
        }

        txt_agreement_name = (TextView) findViewById(Helper.getResId(this.activity, "txt_agreement_name"));


        // The close icon is hidden in both modes.
        close.setVisibility(View.GONE);
        pb = (ProgressBar) findViewById(Helper.getResId(activity, "pb"));
        pb.setMax(100);

        WebView webView = (WebView) findViewById(Helper.getResId(activity, "webView1"));
        // With no cache, every open fetches the page again; JavaScript must be on for the page to
        // call ContactJS.getTitle.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);//打开js

        // Agree mode takes the game id from manifest metadata; the normal viewer uses sdk.gameId
        // and picks one of two hosts by is_logo.
        if (uiType == UIType.AGREE_BUTTON) {
            webView.loadUrl("https://ios.vendor.example/sdk/gameDetail/getGamePrivacyType.do?game_id=" + MetaDataUtil.getZtyGameId());
        }else{
            if (sdk.is_logo.equals("1")) {
                webView.loadUrl("http://partner.example//web/privacy/privacy.html?game_id=" + sdk.gameId);
            } else {
                webView.loadUrl("https://www.vendor.example/site/privacy.html?game_id=" + sdk.gameId);
            }
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                pb.setProgress(newProgress);

                // The bar hides once progress reaches 100 and is never shown again for later
                // navigations in this view.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);

            }
        });

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link loads in this same WebView, and returning true marks the navigation
                // as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load failure the page is replaced with a short plain-text message.
                view.loadData("网络异常", "text/html", "utf-8");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goback();
            }
        });
        // The bridge is registered after loadUrl and is exposed to page scripts under the name
        // ContactJS.
        webView.addJavascriptInterface(new Contact(), "ContactJS");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            goback();
        return false;
    }

    private void goback() {
        // A non-empty back stack takes priority; comeFrom is used only when there is nothing to
        // pop.
        if (getActivity() != null
                && getActivity().getSupportFragmentManager()
                .getBackStackEntryCount() > 0) {
            popBackStack();
            return;
        }
        if (comeFrom == 1) {
            startFragment(new NewerFragment());
        }
        if (comeFrom == 2) {
            startFragment(new RegistFrag());
        }
        if (comeFrom == 3) {
            startFragment(new BindFrag());
        }
        if (comeFrom == 4) {
            startFragment(new RealNameFrag());
        }
        // For example, comeFrom 5 opens RegistFrag with message 4 queued and sets sdk.info's
        // comeFrom to 4.
        if (comeFrom == 5) {
            RegistFrag registFrag = new RegistFrag();
            registFrag.handler.sendEmptyMessage(4);
            sdk.info.setComeFrom(4);
            startFragment(registFrag);

        }

    }


    private void register() {
        LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
        startFragment(loginUitlFrag);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what values below 100 count as origin codes; for example, what 3 makes back open
        // BindFrag. Larger codes leave comeFrom unchanged, and every message still reaches the
        // base handler.
        if (msg.what < 100) {
            comeFrom = msg.what;
        }
        return super.handleMessage(msg);

    }

    private class Contact {
        @JavascriptInterface
        public void getTitle(final String title) {
            // JavaScript bridge calls arrive on a WebView background thread, so the TextView
            // update is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txt_agreement_name.setText(title);
                }
            });
        }

    }

    public enum UIType {
        NORMAL,
        AGREE_BUTTON
    }
}
