/*
 * Shows drawing options as check boxes in a RecyclerView and reports taps by position. The owner
 * builds the adapter with a list of Draw items, may later swap in a new list and selected color
 * index through setDrawList, and registers a MyItemClickListener to hear taps. Each bind runs from
 * onBindViewHolder to MenuViewHolder.bindData. bindData picks the check box background from the
 * item's flags, its position and the shared indexOfColor, then wires the click handler. drawList
 * and indexOfColor are read only at bind time, so changes appear once rows are rebound.
 */
package com.cd.education.kiosk.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.bean.Draw;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder and
 * casts it. The cast holds because onCreateViewHolder returns nothing but MenuViewHolder
 * instances.
 */
public class DrawRecyclerAdapter extends RecyclerView.Adapter  {
    /**
     * Items to show. It may be null, in which case getItemCount reports 0 and no row is bound.
     * setDrawList replaces the whole list.
     */
    List<Draw> drawList;
    private Context mContext;
    /**
     * Index of the currently selected color. It starts at 0 until setDrawList supplies another
     * value, so size rows use the first color's artwork by default.
     */
    int indexOfColor;
    /**
     * Keeps the caller's list object as given, so later edits to that same list show up on the
     * next bind. indexOfColor is not set here and stays at 0.
     */
    public DrawRecyclerAdapter(List<Draw> drawList,Context context) {
        this.drawList = drawList;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater builds no LayoutParams from the row layout's root
        // attributes. RecyclerView then gives the row default params from its layout manager.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_darw, null);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    /**
     * Replaces the list and the selected color together. It does not notify the RecyclerView, so
     * the caller must call a notify method afterwards for visible rows to pick up new artwork.
     * Size rows read indexOfColor only when they are bound.
     */
    public void setDrawList(List<Draw> drawList,int indexOfColor){
        this.drawList = drawList;
        this.indexOfColor = indexOfColor;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Mirrors getItemCount, which returns 0 for a null list, so a bind with a null list should
        // not normally happen. position indexes drawList directly, so the list must not change
        // size without a notify between counting and binding.
        if(drawList != null) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            // The adapter position is passed along because color and size artwork is chosen by
            // index, not by anything stored in the Draw item.
            menuViewHolder.bindData(drawList.get(position),position);
        }
    }

    /**
     * Non-static inner class, so it can read the adapter's indexOfColor and listener fields
     * directly. Each holder wraps the single check box of one inflated row.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {

        private Draw child;
        public CheckBox childBtn;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // The check box is looked up once per holder. The id must exist in the row layout, or
            // childBtn is null and the first setBackground call throws.
            childBtn = (CheckBox)itemView.findViewById(R.id.choseCb);
        }

        /**
         * Sets the background first, then installs a new click listener. setOnClickListener
         * replaces the one from any earlier bind of this recycled holder, so a tap reports the
         * position of the latest bind.
         */
        public void bindData(Draw child, final int postion) {
            this.child = child;
            setBackground(child,postion);
            childBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's listener field is read when the tap happens, not when the row
                    // is bound, so a listener registered after binding still gets clicks. With
                    // none set, the handler neither requests focus nor reports anything; the check
                    // box still toggles itself.
                    if(listener != null){
                        childBtn.requestFocus();
                        // postion is the value captured at bind time. For example, a tap on a row
                        // bound at position 3 reports 3 until that row is bound again.
                        listener.onItemClick(postion);
                    }
                }
            });
        }

        /**
         * Chooses artwork in three cases. An unchecked item shows its own image resource. A
         * checked color item shows the focused color drawable for its position. A checked size
         * item shows the selected size drawable for the current indexOfColor and its position.
         */
        public void setBackground(Draw child ,int postion){
            if(child.isChecks){
                // Each checked row asks for focus when it is bound. If more than one item is
                // checked, whichever row binds last keeps the focus.
                childBtn.requestFocus();
                if(child.isColor){
                    // Positions 0 to 10 map onto the one-based color01 to color11 drawables. For
                    // example, position 4 gives ic_draw_color05_focuse. A position above 10
                    // matches no branch, and the background is left as it was.
                    if(postion == 0){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color01_focuse);
                    }else if(postion == 1){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color02_focuse);
                    }else if(postion == 2){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color03_focuse);
                    }else if(postion == 3){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color04_focuse);
                    }else if(postion == 4){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color05_focuse);
                    }else if(postion == 5){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color06_focuse);
                    }else if(postion == 6){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color07_focuse);
                    }else if(postion == 7){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color08_focuse);
                    }else if(postion == 8){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color09_focuse);
                    }else if(postion == 9){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color10_focuse);
                    }else if(postion == 10){
                        childBtn.setBackgroundResource(R.drawable.ic_draw_color11_focuse);
                    }
                }else{
                    // size icons are drawn in the currently selected color
                    switch(indexOfColor){
                        // indexOfColor selects the color block and postion the size within it,
                        // both shifted to one-based names. For example, indexOfColor 2 with
                        // position 4 gives ic_draw_color03size05_select. Only color indexes 0 to
                        // 10 and positions 0 to 6 are covered; any other pair sets no background.
                        case 0:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color01size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color01size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color01size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color01size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color01size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color01size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color01size07_select);
                            }
                            // Every case ends in break so only the chosen color's block runs.
                            // Without it, control would fall into the next case and overwrite the
                            // background with the following color's size artwork.
                            break;
                        case 1:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color02size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color02size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color02size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color02size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color02size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color02size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color02size07_select);
                            }
                            break;
                        case 2:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color03size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color03size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color03size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color03size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color03size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color03size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color03size07_select);
                            }
                            break;
                        case 3:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color04size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color04size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color04size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color04size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color04size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color04size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color04size07_select);
                            }
                            break;
                        case 4:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color05size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color05size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color05size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color05size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color05size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color05size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color05size07_select);
                            }
                            break;
                        case 5:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color06size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color06size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color06size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color06size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color06size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color06size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color06size07_select);
                            }
                            break;
                        case 6:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color07size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color07size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color07size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color07size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color07size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color07size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color07size07_select);
                            }
                            break;
                        case 7:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color08size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color08size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color08size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color08size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color08size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color08size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color08size07_select);
                            }
                            break;
                        case 8:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color09size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color09size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color09size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color09size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color09size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color09size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color09size07_select);
                            }
                            break;
                        case 9:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color10size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color10size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color10size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color10size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color10size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color10size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color10size07_select);
                            }
                            break;
                        // Last handled index, and the switch has no default. An indexOfColor
                        // outside 0 to 10, such as one passed to setDrawList, leaves a checked
                        // size row's background unchanged.
                        case 10:
                            if(postion == 0){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color11size01_select);
                            }else if(postion == 1){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color11size02_select);
                            }else if(postion == 2){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color11size03_select);
                            }else if(postion == 3){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color11size04_select);
                            }else if(postion == 4){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color11size05_select);
                            }else if(postion == 5){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color11size06_select);
                            }else if(postion == 6){
                                childBtn.setBackgroundResource(R.mipmap.ic_draw_color11size07_select);
                            }
                            break;
                    }

                }

            }else{
                // Unchecked items of either kind show the image held in the Draw item, which must
                // be a valid drawable resource id. Neither position nor indexOfColor affects this
                // case.
                childBtn.setBackgroundResource(child.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list means RecyclerView never calls onBindViewHolder while
        // drawList is null.
        return drawList != null? drawList.size() : 0;
    }
    /**
     * One listener shared by all rows. It is null until setOnItemClickListener is called, and the
     * click handler in bindData checks for that.
     */
    MyItemClickListener listener;
    /**
     * May be called before or after rows are bound, since taps read the field when they happen.
     * Passing null stops click reporting.
     */
    public void setOnItemClickListener(MyItemClickListener listener){
        this.listener = listener;
    }

    public interface MyItemClickListener{
        /**
         * Called from the check box's click handler on the UI thread, with the row position
         * captured when that row was last bound.
         */
        void onItemClick(int postion);
    }

}
