/*
 * Renders a strip of page-number buttons for a RecyclerView in one of two modes chosen by the
 * constructor. In list mode, each Pager bean carries its own number and checked flag. In count
 * mode, rows are numbered 1 to count and the selected row comes from curPos. onBindViewHolder
 * routes each row to the matching bindData overload, which sets the label, shows a narrow or wide
 * marker under the selected page, and wires a click that reports a page number through
 * MyItemClickListener. setCurPos refreshes at once, while setPageList leaves the refresh to the
 * caller.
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
import com.cd.education.kiosk.activity.theme.bean.Pager;

import java.util.List;

public class PageAdapter extends RecyclerView.Adapter {

    /**
     * Font from the app assets, applied to every page label when its holder is created.
     */
    Typeface tf;
    private Context mContext;
    /**
     * -1 marks that no count was given; getItemCount then falls back to the list size or 0.
     */
    private int pageCount = -1;
    List<Pager> pageList;
    /**
     * Zero-based index of the highlighted row, read only in count mode; list mode uses
     * Pager.isCheck instead.
     */
    private int curPos;

    public void setCurPos(int curPos) {
        this.curPos = curPos;
        notifyDataSetChanged();
    }

    public PageAdapter(List<Pager> dataList, Context context) {
        this.pageList = dataList;
        mContext = context;
        tf = Typeface.createFromAsset(mContext.getAssets(), "DFPHaiBaoW12-B5.ttf");
    }

    /**
     * Count mode: pageList stays null, so getItemCount returns this count and rows bind through
     * the int overload.
     */
    public PageAdapter(int dataList, Context context) {
        this.pageCount = dataList;
        mContext = context;
        tf = Typeface.createFromAsset(mContext.getAssets(), "DFPHaiBaoW12-B5.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_page, null);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    public void setPageList(List<Pager> pageList) {
        this.pageList = pageList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        // Without a page list, pages are numbered from the page count
        if (pageList != null && pageList.size() > 0) {
            menuViewHolder.bindData(pageList.get(position), position);
        } else {
            menuViewHolder.bindData(pageCount, position);
        }
    }

    @Override
    public int getItemCount() {
        // A non-null list wins even when empty, giving 0 rows; only a null list lets the count
        // through, e.g. a null list with pageCount 5 gives 5 rows.
        return pageList != null ? pageList.size() : (pageCount != -1 ? pageCount : 0);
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

        /**
         * Only the checked page shows a marker; the others hide both, so a recycled row keeps none.
         */
        public void bindData(final Pager pager, final int postion) {
            // The number is turned into text by concatenation, because TextView.setText(int) would
            // treat it as a resource id.
            pageTv.setText(pager.pager + "");
            if (pager.isCheck) {
                // Two-digit numbers need the wider marker: page 12 shows the checkIbn1 view, while
                // page 7 shows the narrow one with ic_page_line.
                if(pager.pager >= 10) {
                    wideCheckIbn.setVisibility(View.VISIBLE);
                    checkIbn.setVisibility(View.GONE);
                } else {
                    wideCheckIbn.setVisibility(View.GONE);
                    checkIbn.setVisibility(View.VISIBLE);
                    checkIbn.setBackgroundResource(R.drawable.ic_page_line);
                }
            } else {
                wideCheckIbn.setVisibility(View.GONE);
                checkIbn.setVisibility(View.GONE);
            }
            pageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the Pager's own page number, not the row position.
                        listener.onItemClick(pager.pager);
                    }
                }
            });
        }

        /**
         * The pager argument is not read; the label is position + 1, and selection compares the
         * position with curPos.
         */
        public void bindData(final int pager, final int postion) {
            pageTv.setText((postion + 1) + "");
            if ((postion) == curPos) {
                // For example, curPos 9 labels the row 10 and takes the wide marker.
                if((postion + 1) >= 10) {
                    wideCheckIbn.setVisibility(View.VISIBLE);
                    checkIbn.setVisibility(View.GONE);
                } else {
                    wideCheckIbn.setVisibility(View.GONE);
                    checkIbn.setVisibility(View.VISIBLE);
                    checkIbn.setBackgroundResource(R.drawable.ic_page_line);
                }
            } else {
                wideCheckIbn.setVisibility(View.GONE);
                checkIbn.setVisibility(View.GONE);
            }
            pageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // One-based page number, matching the label shown.
                        listener.onItemClick(postion + 1);
                    }
                }
            });
        }
    }

    /**
     * Optional; clicks are dropped while it is null.
     */
    MyItemClickListener listener;

    public interface MyItemClickListener {
        public void onItemClick(int pageNum);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }
}
