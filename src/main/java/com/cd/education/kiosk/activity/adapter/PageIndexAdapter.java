/*
 * Draws a count-only strip of page labels numbered 1 to pageCount, marks the row at curPos, and
 * forwards taps to MyItemClickListener. The count is set at construction and can be replaced
 * through notifyData, and setCurPos moves the highlight; both refresh every row. Holders are
 * inflated against the parent without attaching, and each gets the asset font.
 */
package com.cd.education.kiosk.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.education.kiosk.R;

/**
 * Count-only page strip; like PageAdapter it hides both markers on rows that are not selected,
 * so recycled rows stay clean.
 */
public class PageIndexAdapter extends RecyclerView.Adapter {

    private Typeface tf;
    private Context mContext;
    /**
     * -1 means no count, and getItemCount then reports 0.
     */
    private int pageCount = -1;
    private LayoutInflater inflater;
    private int curPos;

    public void setCurPos(int curPos) {
        this.curPos = curPos;
        notifyDataSetChanged();
    }

    public PageIndexAdapter(int dataList, Context context) {
        this.pageCount = dataList;
        mContext = context;
        // Created once here and reused by every onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
        tf = Typeface.createFromAsset(mContext.getAssets(), "DFPHaiBaoW12-B5.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_page, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        menuViewHolder.pageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the zero-based position, unlike the one-based label, so a tap on the
                    // row labelled 3 reports 2.
                    listener.onItemClick(position);
                }
            }
        });
        menuViewHolder.pageTv.setText((position + 1) + "");
        if ((position) == curPos) {
            // Labels of 10 and up use the wide marker, so curPos 9 (label 10) shows checkIbn1 and
            // curPos 8 (label 9) shows checkIbn.
            if((position + 1) >= 10) {
                menuViewHolder.wideCheckIbn.setVisibility(View.VISIBLE);
                menuViewHolder.checkIbn.setVisibility(View.GONE);
            } else {
                menuViewHolder.wideCheckIbn.setVisibility(View.GONE);
                menuViewHolder.checkIbn.setVisibility(View.VISIBLE);
            }
        } else {
            menuViewHolder.wideCheckIbn.setVisibility(View.GONE);
            menuViewHolder.checkIbn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return pageCount != -1 ? pageCount : 0;
    }

    /**
     * Replaces the page count and rebinds all rows; curPos is left unchanged, so it may point past
     * the new count.
     */
    public void notifyData(int totalpage) {
        pageCount = totalpage;
        notifyDataSetChanged();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView wideCheckIbn;
        public TextView pageTv;
        public ImageView checkIbn;

        public MenuViewHolder(View itemView) {
            super(itemView);
            pageTv = (TextView) itemView.findViewById(R.id.pageTv);
            checkIbn = (ImageView) itemView.findViewById(R.id.checkIbn);
            wideCheckIbn = (ImageView) itemView.findViewById(R.id.checkIbn1);
            pageTv.setTypeface(tf);
        }
    }

    MyItemClickListener listener;

    public interface MyItemClickListener {
        public void onItemClick(int pageNum);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }
}
