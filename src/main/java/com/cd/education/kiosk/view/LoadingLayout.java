/*
 * Wraps its inflated children with three extra state views (loading text, empty text, and an error
 * panel with a retry button) and shows one group at a time. The state views are added in
 * onFinishInflate, after the XML children, so only a layout inflated from XML gets them. show then
 * treats every other child as content, and content is what shows right after inflation.
 */
package com.cd.education.kiosk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住内容的布局：加载中 / 内容 / 空数据 / 出错（可重试）四种状态
 */
public class LoadingLayout extends FrameLayout {
    private LoadingTextView loadingTv;
    private TextView emptyTv;
    private LinearLayout errorLn;
    private View.OnClickListener retryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the state views but does not attach them; attaching waits for onFinishInflate so the
     * XML content children come first.
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingTv = new LoadingTextView(context);
        loadingTv.setTextColor(Color.WHITE);
        emptyTv = new TextView(context);
        emptyTv.setText("暂无数据");
        emptyTv.setTextColor(Color.WHITE);
        errorLn = new LinearLayout(context);
        errorLn.setOrientation(LinearLayout.VERTICAL);
        errorLn.setGravity(Gravity.CENTER);
        TextView errorTv = new TextView(context);
        errorTv.setText("加载失败");
        errorTv.setTextColor(Color.WHITE);
        Button retryBtn = new Button(context);
        retryBtn.setText("重试");
        // The button reads retryListener at click time, so a listener set later still takes
        // effect; with none set, the click does nothing.
        retryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        errorLn.addView(errorTv);
        errorLn.addView(retryBtn);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each state view gets its own copy of the centred wrap-content params.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingTv, new LayoutParams(lp));
        addView(emptyTv, new LayoutParams(lp));
        addView(errorLn, new LayoutParams(lp));
        showContent();
    }

    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child that is not one of the three state views counts as content.
            boolean content = child != loadingTv && child != emptyTv && child != errorLn;
            // With state null, all content children become visible and all state views are gone.
            // Otherwise only the given state view stays visible, e.g. showEmpty hides the content,
            // loading and error views.
            child.setVisibility((state == null ? content : child == state) ? VISIBLE : GONE);
        }
    }

    public void showLoading() {
        show(loadingTv);
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show(emptyTv);
    }

    public void showError() {
        show(errorLn);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * 停止（true）加载文字的动画线程
     */
    public void stopLoadindTV(boolean stop) {
        loadingTv.setIsrun(!stop);
    }
}
