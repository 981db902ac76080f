/*
 * Builds a modal agreement dialog entirely in code. build() calls createDialogView, which lays out
 * a title, a scrollable message, a divider and two buttons, and fills the title and message
 * through generateAgreementView from mPrivacyModel or a built-in default. Words in the message at
 * given offsets are colored and made clickable, and a click opens CommonActivity with that link's
 * url. setUrl1 and setUrl2 must run before build(), while the button and message setters must run
 * after it, because build() creates the views. build() must also precede show(), since onCreate
 * installs mDialogView as the content.
 */
package com.cylarex.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedList;

public class PrivacyNewDialog extends Dialog {
    /**
     * Text configuration for the dialog; only title, desc and contents are read by the shown code.
     */
    private static class PrivacyModel{
        public String title;
        public String desc;
        public String syspermission_request_set;
        public String permission_open;
        public String hide;
        public LinkedList<PrivacyName> contents;
    }
    /**
     * One link in the message: name is the visible text, spanIndex its start offset in desc and
     * url its target; entries with an empty name or url, or a negative spanIndex, are skipped.
     */
    private static class PrivacyName{
        public String name;
        public String url;
        public boolean isValid = false;
        public int spanIndex = -1;
    }

    private static final String DEFAULT_TITLE = "用户协议和隐私政策";
    private static final String DEFAULT_DESC = "请认真阅读《用户协议》和《隐私政策》的全部内容。\n点击“同意”即表示您已阅读并同意全部条款。\n" +
            "若您不同意本条款相关内容，很遗憾我们将无法为您继续提供服务。";

    /**
     * These strings start at offsets 5 and 12 of DEFAULT_DESC, matching the spanIndex values in
     * getDefaultPrivacyNameList.
     */
    private static final String DEFAULT_STR1 = "《用户协议》";
    private static final String DEFAULT_STR2 = "《隐私政策》";


    /**
     * Empty by default, so the default links stay plain text unless setUrl1 or setUrl2 gives them
     * a target before build().
     */
    private  String mUrl1 = "";
    private  String mUrl2 = "";
    private TextView mLeftBtn;
    private TextView mMessage;
    private TextView mRightBtn;
    private TextView mTitle;
    private Context mContext;

    private View mDialogView = null;
    private  PrivacyModel mPrivacyModel = null;

    /**
     * Colors nothing itself; it removes the underline and opens url on click, ignoring clicks that
     * come within timeInterval of the previous accepted one.
     */
    private class MyClickableSpan extends ClickableSpan {
        private long mLastClickTime;
        private String url;
        // 两次点击之间的间隔需超过1000毫秒
        private long timeInterval = 1000;

        public MyClickableSpan(String _url) {
            this.url = _url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 设置下划线文本
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            //防止快速重复单击
            long currentTime = System.currentTimeMillis();
            // mLastClickTime starts at 0, so the first click always passes. After a click accepted
            // at t, a click at t+500 ms is dropped and one at t+1200 ms opens again. Each span
            // keeps its own time, so two different links are not throttled against each other.
            if (currentTime - mLastClickTime > timeInterval) {
                mLastClickTime = currentTime;
                openWebView(mContext, url);
            }
        }

    }

    /**
     * Theme 0 lets Dialog fall back to the context's default dialog theme.
     */
    public PrivacyNewDialog(Context context) {
        this(context, 0);
        mContext = context;
    }

    protected PrivacyNewDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * The root is a vertical stack: the title; a ScrollView with height 0 and weight 1, so the
     * message takes the leftover space and scrolls when long; a 1 px divider; and a 45 dp row
     * holding two equal-weight buttons split by a 1 px line.
     */
    private View createDialogView(Context context) {
        //根布局
        CornerLinearLayout root = new CornerLinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        //标题
        mTitle = new TextView(getContext());
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setPadding(0, SDKTools.dip2px(context,20), 0, 0);
        mTitle.setTextSize(17);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setText(DEFAULT_TITLE);

        //描述
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        scrollViewParams.weight=1;
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(scrollViewParams);

        mMessage = new TextView(getContext());
        mMessage.setTextColor(Color.parseColor("#333333"));
        mMessage.setPadding(SDKTools.dip2px(context,24), SDKTools.dip2px(context, 20), SDKTools.dip2px(context,20), SDKTools.dip2px(context, 30));
        mMessage.setTextSize(15);
        mMessage.setLineSpacing(0, 1.2f);
        mMessage.setGravity(Gravity.START);

        //协议设置
        generateAgreementView(mTitle, mMessage);
        scrollView.addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        //中间分割线
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#dedede"));

        //按钮父布局
        LinearLayout buttonPanel = new LinearLayout(getContext());
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);

        //左侧
        mLeftBtn = new TextView(getContext());
        mLeftBtn.setTextColor(Color.parseColor("#333333"));
        mLeftBtn.setGravity(Gravity.CENTER);
        mLeftBtn.setTextSize(17);

        // 按钮间的中间分割线
        View divider2 = new View(getContext());
        divider2.setBackgroundColor(Color.parseColor("#dedede"));

        //右侧
        mRightBtn = new TextView(getContext());
        mRightBtn.setTextColor(Color.parseColor("#1677FF"));
        mRightBtn.setGravity(Gravity.CENTER);
        mRightBtn.setTextSize(17);
        mRightBtn.getPaint().setFakeBoldText(true);

        //加载子控件到父布局
        buttonPanel.addView(mLeftBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        buttonPanel.addView(divider2, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttonPanel.addView(mRightBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        root.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
        root.addView(scrollView);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttonPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SDKTools.dip2px(context, 45)));

        return root;
    }

    /**
     * Reads mPrivacyModel and defaults it when null. A custom title is applied only if non-empty.
     * An empty desc replaces the whole model with the default, which drops custom contents too.
     * The default link list is used unless the model has a non-empty contents list.
     */
    private void generateAgreementView(TextView titleTv, TextView descTv) {
        if(null == mPrivacyModel){
            mPrivacyModel = getDefaultPrivacyModel();
        }

        if(!TextUtils.isEmpty(mPrivacyModel.title))
            titleTv.setText(mPrivacyModel.title);

        if(TextUtils.isEmpty(mPrivacyModel.desc))
            mPrivacyModel = getDefaultPrivacyModel();

        String descStr = mPrivacyModel.desc;
        Log.d("privacy_set", "descStr:" + descStr);

        LinkedList<PrivacyName> privacyNames = getDefaultPrivacyNameList();
        if(null!=mPrivacyModel.contents && mPrivacyModel.contents.size()>0){
            privacyNames.clear();
            privacyNames.addAll(mPrivacyModel.contents);
        }

        //协议展示区支持多种样式,若需要添加其他字体样式，请参照设置链接文字的处理方式
        SpannableString spannableString = new SpannableString(descStr);
        // Each valid entry gets a color span and a click span over [spanIndex, spanIndex + name
        // length), e.g. 《用户协议》 at 5 covers 5 up to 11. The offsets are not checked against desc,
        // so they must fall inside it or setSpan throws.
        for(int i=0; i<privacyNames.size(); i++){
            PrivacyName name = privacyNames.get(i);
            if(null == name)continue;
            if(TextUtils.isEmpty(name.name))continue;
            if(name.spanIndex<0)continue;
            if(TextUtils.isEmpty(name.url))continue;

            String str = name.name;
            int index = name.spanIndex;
            String url = name.url;

            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1677FF")), index,
                    index + str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            Log.v("tag_99",  "index = " + index +"  s1 = " + str);
            spannableString.setSpan(new MyClickableSpan(url), index, index + str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            Log.v("tag_99",  "index2 = " + index +"  s1 = " + str);
        }

        // LinkMovementMethod delivers taps to the ClickableSpans, and the transparent highlight
        // hides the selection color on press.
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
        descTv.setHighlightColor(Color.TRANSPARENT);
        descTv.setText(spannableString);
    }

    /**
     * Builds fresh entries on each call, capturing the current mUrl1 and mUrl2 values.
     */
    private LinkedList<PrivacyName> getDefaultPrivacyNameList(){
        LinkedList<PrivacyName> privacyNames = new LinkedList<>();
        PrivacyName name01 = new PrivacyName();
        name01.spanIndex = 5;
        name01.name = DEFAULT_STR1;
        name01.url = mUrl1;
        privacyNames.add(name01);

        PrivacyName name02 = new PrivacyName();
        name02.spanIndex = 12;
        name02.name = DEFAULT_STR2;
        name02.url = mUrl2;
        privacyNames.add(name02);

        return privacyNames;
    }

    private PrivacyModel getDefaultPrivacyModel(){
        PrivacyModel defaultPrivacyModel = new PrivacyModel();
        defaultPrivacyModel.contents = getDefaultPrivacyNameList();
        defaultPrivacyModel.title = DEFAULT_TITLE;
        defaultPrivacyModel.desc = DEFAULT_DESC;
        return defaultPrivacyModel;
    }

    /**
     * Returns 0 when context is null or the lookup throws; getScreenWidth below behaves the same.
     */
    public static int getScreenHeight(Context context) {
        if (context != null) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                return outMetrics.heightPixels;
            } catch (Throwable e) {
            }
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        if (context != null) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                return outMetrics.widthPixels;
            } catch (Throwable e) {
            }
        }
        return 0;
    }

    /**
     * Returns false for a null context or configuration, so the dialog then uses the portrait
     * width.
     */
    public static boolean isScreenLandscape(Context context) {
        if (context == null)
            return false;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        if (mConfiguration == null)
            return false;
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;//横屏
        }
        return false;//竖屏
    }
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when started from a non-Activity context, as Android requires
     * there; type 0 and the url are passed as extras.
     */
    private void openWebView(Context context, String url) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", 0);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Only takes effect if called before build(), since generateAgreementView reads the model there.
     */
    private void readStyleConfig(PrivacyModel config){
        mPrivacyModel = config;
    }

    /**
     * Must run before show(). It creates the views that onCreate sets as content and that the
     * setters write to, and it reads mPrivacyModel, mUrl1 and mUrl2 at this moment.
     */
    public PrivacyNewDialog build(){
        mDialogView = createDialogView(mContext);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);
        // With cancelable off, the back key and outside taps do not close the dialog.
        setCancelable(false);
        // The transparent window background leaves only the root view's white background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        // Landscape uses a fixed 300 dp width; portrait uses the screen width minus 80 dp.
        if(isScreenLandscape(mContext))
            params.width = SDKTools.dip2px(mContext, 300);
        else
            params.width = getScreenWidth(mContext) - SDKTools.dip2px(mContext,80);
        this.getWindow().setAttributes(params);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    //左侧
    public void setLeftButton(String text, View.OnClickListener listener){
        if(null != text)
                mLeftBtn.setText(text);
        mLeftBtn.setOnClickListener(listener);
    }

    /**
     * Replaces the whole message, spans included, with plain text; call after build().
     */
    public void setMessage(String msg){
        mMessage.setText(msg);
    }

    //右侧
    public void setRightButton(String text, View.OnClickListener listener){
        if(null != text)
            mRightBtn.setText(text);
        mRightBtn.setOnClickListener(listener);
    }

    /**
     * Takes effect only if called before build(), when the default link list is created.
     */
    public void setUrl1(String url) {
        this.mUrl1 = url;
    }

    public void setUrl2(String url) {
        this.mUrl2 = url;
    }

    @Override
    public void show(){
        super.show();
    }
}
