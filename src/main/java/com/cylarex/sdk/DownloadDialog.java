/*
 * Builds a modal dialog entirely in code, with a message, an optional circular progress ring and
 * up to two buttons. A caller constructs it, calls build with TYPE_NORMAL or TYPE_PROGRESS to
 * create the views, sets the message and buttons, then calls show. onCreate installs the built
 * view and sizes the window. The ring is a nested TextView that draws a grey full circle and a
 * blue arc sized by a percentage, with the number as its text. Before displaying, show decides
 * which dividers and whether the button panel appear, based on which buttons were set.
 */
package com.cylarex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownloadDialog extends Dialog {

    /**
     * Type codes passed to build; only TYPE_PROGRESS adds the ring, and any other value gives the
     * plain layout.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PROGRESS = 1;

    private Context mContext;
    /**
     * Built by build and installed in onCreate; it stays null until build runs.
     */
    private View mDialogView = null;

    /**
     * These views exist only after createDialogView, so the setters and show need build to have
     * run first.
     */
    private TextView mMessage;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private LinearLayout mButtonPanel;
    //分割线
    private View mLine1;
    private View mLine2;
    /**
     * Null in TYPE_NORMAL dialogs, which makes setProgress a no-op there.
     */
    private CountDownCircleView mCircleView;

    private int mType = TYPE_NORMAL;

    private static class CountDownCircleView extends TextView {
        /**
         * Field initialisers run after the TextView constructor, so getContext is usable here; the
         * inset keeps the stroke, drawn centred on the arc path, from being clipped at the view
         * edges.
         */
        final float PADDING = SDKTools.dip2px(getContext(), 1);
        Paint mPaint = new Paint();
        Paint mPaint2 = new Paint();
        /**
         * Sweep of the progress arc in degrees, 0 to 360 for percentages 0 to 100.
         */
        float mAngle = 0;
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public CountDownCircleView(Context context) {
            super(context);
            init();
        }

        public CountDownCircleView(Context context, AttributeSet paramAttributeSet) {
            super(context, paramAttributeSet);
            init();
        }

        private void init() {
            // mPaint draws the blue progress arc and mPaint2 the grey track; both are strokes of
            // equal width, so the arc lies exactly over the track.
            mPaint.setColor(Color.parseColor("#1677FF"));
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(SDKTools.dip2px(getContext(), 2));
            mPaint.setStyle(Paint.Style.STROKE);

            mPaint2.setColor(Color.parseColor("#dedede"));
            mPaint2.setAntiAlias(true);
            mPaint2.setStrokeWidth(SDKTools.dip2px(getContext(), 2));
            mPaint2.setStyle(Paint.Style.STROKE);

            setGravity(Gravity.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF rect = new RectF(PADDING, PADDING, getWidth() - PADDING, getHeight() - PADDING);
            // The grey full circle is drawn first, then the blue arc over it, starting at angle 0
            // (three o'clock) and running clockwise by mAngle.
            canvas.drawArc(rect, 0, 360, false, mPaint2);
            canvas.drawArc(rect, 0, mAngle, false, mPaint);
        }

        //设置实时进度
        public void setProgress(float percent) {
            //把百分比进度转换成角度
            mAngle = (percent / 100) * 360;
            //重新绘制
            invalidate();
        }
    }

    /**
     * Theme 0 makes Dialog use the context's default dialog theme; no views exist until build is
     * called.
     */
    public DownloadDialog(Context context) {
        this(context, 0);
        mContext = context;
    }

    /**
     * Reads mType, so build must set the type before calling this.
     */
    private View createDialogView(final Context context) {
        LinearLayout outContent = new CornerLinearLayout(getContext());
        outContent.setOrientation(LinearLayout.VERTICAL);
        outContent.setBackgroundColor(Color.WHITE);

        mMessage = new TextView(getContext());
        mMessage.setTextColor(Color.parseColor("#333333"));
        mMessage.setTextSize(15);
        mMessage.setGravity(Gravity.CENTER);
        int padding = SDKTools.dip2px(context, 20);
        mMessage.setPadding(padding, padding, padding, padding);
        // Caps the message height; with the scrolling movement method, longer text scrolls inside
        // the TextView instead of growing the dialog.
        int maxHeight = SDKTools.dip2px(context, 200);
        mMessage.setMaxHeight(maxHeight);
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

        mLine1 = new View(getContext());
        mLine1.setBackgroundColor(Color.parseColor("#dedede"));

        mButtonPanel = new LinearLayout(getContext());
        mButtonPanel.setOrientation(LinearLayout.HORIZONTAL);

        // Both buttons and the vertical divider start GONE; only the button setters make a button
        // visible.
        mLeftBtn = new TextView(getContext());
        mLeftBtn.setVisibility(View.GONE);
        mLeftBtn.setTextColor(Color.parseColor("#1677FF"));
        mLeftBtn.setGravity(Gravity.CENTER);
        mLeftBtn.setTextSize(17);
        mLeftBtn.getPaint().setFakeBoldText(true);

        mLine2 = new View(getContext());
        mLine2.setBackgroundColor(Color.parseColor("#dedede"));
        mLine2.setVisibility(View.GONE);

        mRightBtn = new TextView(getContext());
        mRightBtn.setVisibility(View.GONE);
        mRightBtn.setTextColor(Color.parseColor("#333333"));
        mRightBtn.setGravity(Gravity.CENTER);
        mRightBtn.setTextSize(17);

        //按钮比例1：1
        mButtonPanel.addView(mLeftBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // A one-pixel vertical divider sits between two weight-1 buttons that split the row
        // equally; when one button is GONE, the other takes the full width.
        mButtonPanel.addView(mLine2, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        mButtonPanel.addView(mRightBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        if (mType == TYPE_PROGRESS) {
            mCircleView = new CountDownCircleView(getContext());
            mCircleView.setTextColor(Color.parseColor("#1677FF"));
            mCircleView.setTextSize(15);
            LinearLayout.LayoutParams circleLayoutParams = new LinearLayout.LayoutParams(SDKTools.dip2px(context, 65), SDKTools.dip2px(context, 65));
            circleLayoutParams.gravity = Gravity.CENTER;
            circleLayoutParams.topMargin = SDKTools.dip2px(context, 30);
            outContent.addView(mCircleView, circleLayoutParams);
        }
        // Children are added in display order: ring, message, divider, then a fixed-height button
        // row.
        outContent.addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        outContent.addView(mLine1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        outContent.addView(mButtonPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SDKTools.dip2px(context, 45)));

        return outContent;
    }

    //获取屏幕高度（px）
    public static int getScreenHeight(Context context) {
        // Returns 0 for a null context or if reading the display metrics throws.
        if (context == null) return 0;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels; // 屏幕高度（像素）
        } catch (Throwable t) {
            return 0;
        }
    }

    //获取屏幕宽度（px）
    public static int getScreenWidth(Context context) {
        if (context == null) return 0;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels; // 屏幕宽度（像素）
        } catch (Throwable t) {
            return 0;
        }
    }

    //判断横竖屏
    public static boolean isScreenLandscape(Context context) {
        // False for a null context or configuration, and for any orientation other than landscape,
        // including undefined.
        if (context == null) return false;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        if (mConfiguration == null) return false;
        int ori = mConfiguration.orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Records the type and creates all views, returning this for chaining; calling it again
     * replaces the views and drops text and listeners set earlier.
     */
    public DownloadDialog build(int type) {
        mType = type;
        mDialogView = createDialogView(mContext);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(mDialogView);
        // Back presses and outside touches do not dismiss it; only code, such as a button
        // listener, can close it.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Overwrites the MATCH_PARENT width with the screen's shorter side: on a 1080 x 2340
        // screen, portrait gives widthPixels 1080 and landscape gives heightPixels 1080.
        if (isScreenLandscape(mContext)) {
            attributes.width = getScreenHeight(mContext);
        } else {
            attributes.width = getScreenWidth(mContext);
        }
        // The side padding then narrows the content inside that width.
        getWindow().getDecorView().setPadding(SDKTools.dip2px(mContext, 45), 0, SDKTools.dip2px(mContext, 45), 0);
        getWindow().setAttributes(attributes);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * A null text keeps the current label; the listener is attached as given, and nothing hides
     * the button again.
     */
    public void setLeftButton(String text, View.OnClickListener onClickListener) {
        if (text != null) {
            mLeftBtn.setText(text);
        }
        mLeftBtn.setOnClickListener(onClickListener);
        mLeftBtn.setVisibility(View.VISIBLE);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }

    /**
     * For example, 25f gives a sweep of 25 / 100 * 360 = 90 degrees and the text "25.0%", because
     * float concatenation keeps a decimal place.
     */
    public void setProgress(float progress) {
        if (mCircleView != null) {
            mCircleView.setProgress(progress);
            mCircleView.setText(progress + "%");
        }
    }

    public void setRightButton(String text, View.OnClickListener onClickListener) {
        if (text != null) {
            mRightBtn.setText(text);
        }
        mRightBtn.setOnClickListener(onClickListener);
        mRightBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        //显示按钮
        if (mLeftBtn.getVisibility() == View.VISIBLE && mRightBtn.getVisibility() == View.VISIBLE) {
            // Two buttons: show the panel, the top divider and the divider between the buttons.
            mLine1.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
            mButtonPanel.setVisibility(View.VISIBLE);
        } else if (mLeftBtn.getVisibility() == View.GONE && mRightBtn.getVisibility() == View.GONE) {
            // No buttons: hide the whole row and both dividers, so the dialog ends at the message.
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
            mButtonPanel.setVisibility(View.GONE);
        } else if (mLeftBtn.getVisibility() == View.VISIBLE || mRightBtn.getVisibility() == View.VISIBLE) {
            // One button: keep the top divider and panel, but drop the vertical divider because
            // the single button fills the row.
            mLine1.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.GONE);
            mButtonPanel.setVisibility(View.VISIBLE);
        }
        // Visibility is settled before super.show, so the first layout already reflects it.
        super.show();
    }

}
