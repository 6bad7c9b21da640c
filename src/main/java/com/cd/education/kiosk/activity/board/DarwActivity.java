/*
 * A drawing board screen where a sketchpad view fills the display. One grid picks a palette color
 * and a second grid picks a stroke size, and the size entries are reloaded for the chosen color.
 * Menu positions 0–3 publish, save, redo or undo. The presenter supplies the size, color, menu and
 * class lists. Publishing opens a dialog where one class is chosen and a description typed; the
 * drawing is then saved as a JPEG and passed to the presenter's upDraw with that class's id.
 * Selection state lives in indexOfColor, indexOfSize, index and the isChecks/ischecked flags of
 * the list items.
 */
package com.cd.education.kiosk.activity.board;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.adapter.ClassesListAdapter;
import com.cd.education.kiosk.activity.adapter.DrawRecyclerAdapter;
import com.cd.education.kiosk.activity.board.bean.Draw;
import com.cd.education.kiosk.activity.board.presenter.DarwActivityPresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.util.BitmapUtil;
import com.cd.education.kiosk.util.FileOper;
import com.cd.education.kiosk.util.PlygonCtl;
import com.cd.education.kiosk.util.StrUtils;
import com.cd.education.kiosk.view.PopMenu;
import com.cd.education.kiosk.view.RecyclerViewItemSpaces;
import com.cd.education.kiosk.view.SketchpadView;
import com.lorlavia.yh.panda.utils.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import reco.frame.tv.view.TvButton;

public class DarwActivity extends BaseActivity<DarwActivityPresenter> implements View.OnClickListener, PopMenu.OnItemClickListener {

    @Bind(R.id.sketchadView)
    SketchpadView sketchadView;
    @Bind(R.id.backIbn)
    TvButton backIbn;
    @Bind(R.id.drawChoseRv)
    RecyclerView drawChoseRv;
    @Bind(R.id.colorChoseRv)
    RecyclerView colorChoseRv;
    @Bind(R.id.choseTbn)
    TvButton choseTbn;
    FileOper fileOper;
    private PopMenu popMenu;
    AlertDialog.Builder customDia;
    /**
     * Replaced in onCreate by the presenter's list for color 0; after that, changeColor refills
     * this same instance in place rather than assigning a new list.
     */
    List<Draw> sizeList = new ArrayList<>();
    List<Draw> colorList = new ArrayList<>();
    DrawRecyclerAdapter drawRecyclerAdapter;
    DrawRecyclerAdapter colorRecyclerAdapter;
    /**
     * Position in colorList of the current color; starts at 0, matching the stroke color set in
     * onCreate and the size list loaded for color 0.
     */
    private int indexOfColor = 0;
    /**
     * Position in sizeList of the last clicked size; it is not reset when the color changes.
     */
    public int indexOfSize = 0;


    /**
     * Order matters here. The adapters must exist before initSizeListener() and
     * initColorListener() attach listeners to them, and popMenu must be created before
     * initListeners() registers on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darw);
        // getStringExtra returns null when the intent carries no "isFloat" extra, and that null is
        // passed on unchanged.
        String isFloat = getIntent().getStringExtra("isFloat");
        sketchadView.setIsFloat(isFloat);
        // The same value setColor uses for position 0, so the initial stroke agrees with
        // indexOfColor = 0.
        SketchpadView.setStrokeColor(-1268334);
        setBoard();
        fileOper = new FileOper();
        popMenu = new PopMenu(this);
        mPersenter.getClassesList();
        popMenu.addItems(mPersenter.getChose());
        sizeList = mPersenter.getListByColor(0);
        colorList = mPersenter.getColorList();
        setAdapter();
        initSizeListener();
        initColorListener();
        initListeners();
    }

    /**
     * Copies the full display size in pixels into the static bitmap size of SketchpadView and into
     * this instance's canvas size; the static fields are shared by every SketchpadView, not only
     * this one.
     */
    private void setBoard() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        Log.e("width:", width + ",height:" + height);
        SketchpadView.BITMAP_WIDTH = width;
        SketchpadView.BITMAP_HEIGHT = height;
        sketchadView.m_canvasWidth = width;
        sketchadView.m_canvasHeight = height;
    }

    public void setAdapter() {
        // Seven columns for the size grid; the color grid below uses eleven, the number of
        // positions setColor maps.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 7);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        drawChoseRv.setLayoutManager(mLayoutManager);
        drawRecyclerAdapter = new DrawRecyclerAdapter(sizeList, this);
        drawChoseRv.setAdapter(drawRecyclerAdapter);

        GridLayoutManager mColorLayoutManager = new GridLayoutManager(this, 11);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        colorChoseRv.setLayoutManager(mColorLayoutManager);
        colorRecyclerAdapter = new DrawRecyclerAdapter(colorList, this);
        colorChoseRv.setAdapter(colorRecyclerAdapter);
    }

    public void initColorListener() {
        colorRecyclerAdapter.setOnItemClickListener(new DrawRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Single selection: only the clicked item ends up with isChecks true, and all
                // others are set false.
                for (int i = 0; i < colorList.size(); i++) {
                    if (i != postion) {
                        colorList.get(i).isChecks = false;
                    } else {
                        colorList.get(i).isChecks = true;
                    }
                }
                colorRecyclerAdapter.setDrawList(colorList, postion);
                colorRecyclerAdapter.notifyDataSetChanged();
                // Storing the index here means later size clicks pass this color position to the
                // size adapter.
                indexOfColor = postion;
                setColor(postion);
                changeColor(postion);
            }
        });
    }

    /**
     * Clears and refills the same list object the size adapter was built on, using the presenter's
     * entries for this color; the position is passed to setDrawList as the color index.
     */
    private void changeColor(int postion) {
        sizeList.clear();
        sizeList.addAll(mPersenter.getListByColor(postion));
        drawRecyclerAdapter.setDrawList(sizeList, postion);
        drawRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a palette position 0–10 to a fixed color int; any other position leaves color at 0,
     * which is still passed to setStrokeColor.
     */
    public void setColor(int postion) {
        int color = 0;
        switch (postion) {
            case 0:
                color = -1268334;
                break;
            case 1:
                color = -9379073;
                break;
            case 2:
                color = -10505729;
                break;
            case 3:
                color = -8374348;
                break;
            case 4:
                color = -2054562;
                break;
            case 5:
                color = -5072;
                break;
            case 6:
                color = -14968859;
                break;
            case 7:
                color = -1957085;
                break;
            case 8:
                color = -10197916;
                break;
            case 9:
                color = -14889117;
                break;
            case 10:
                color = -4275172;
                break;
        }
        SketchpadView.setStrokeColor(color);
    }

    public void initSizeListener() {
        drawRecyclerAdapter.setOnItemClickListener(new DrawRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                //设置笔触大小
                int seekBar = 28 + (postion * 28);
                // Stroke size grows in steps of 5 through integer division. Position 0 gives
                // 28/40*5+5 = 5, position 1 gives 56/40 → 1 → 10, positions 2 and 3 (84, 112) both
                // give 15, and position 4 (140) gives 20. The same size is applied twice, with
                // second argument 12 and then 2.
                SketchpadView.setStrokeSize(seekBar / 40 * 5 + 5, 12);
                SketchpadView.setStrokeSize(seekBar / 40 * 5 + 5, 2);
                for (int i = 0; i < sizeList.size(); i++) {
                    if (i != postion) {
                        sizeList.get(i).isChecks = false;
                    } else {
                        sizeList.get(i).isChecks = true;
                    }
                }
                // indexOfSize records the click, while setDrawList receives indexOfColor, as in
                // changeColor, rather than the size position.
                indexOfSize = postion;
                drawRecyclerAdapter.setDrawList(sizeList, indexOfColor);
                drawRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Registers this activity as click handler for the back and menu buttons and as the PopMenu
     * item listener; the dismiss callback does nothing.
     */
    public void initListeners() {
        backIbn.setOnClickListener(this);
        choseTbn.setOnClickListener(this);
        popMenu.setOnItemClickListener(this);
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; the menu button opens the popup anchored under itself.
        switch (v.getId()) {
            case R.id.backIbn:
                finish();
                break;
            case R.id.choseTbn:
                popMenu.showAsDropDown(choseTbn);
                break;
        }
    }

    /**
     * Writes the current sketchpad as a JPEG in FileOper's stroke directory, named by the current
     * time to the second (yyyyMMddHHmmss). When the view yields no bitmap, only a toast is shown.
     * It passes false as the last save argument, where publishBoard passes true.
     */
    private void saveDrawing() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String filePath = fileOper.getStrokeFilePath() + format.format(date) + ".jpg";
        Bitmap bmp = BitmapUtil.getBitmapFromView(sketchadView);
        if (bmp != null) {
            Log.e("bmp", bmp.getRowBytes() + "");
            BitmapUtil.saveBitmapToSDCard(bmp, filePath, this, false);
        } else {
            showToast("您还没有画任何东西哦");
        }
    }

    @Override
    public void onItemClick(int index) {
        // Positions follow the order of the items added from mPersenter.getChose(): 0 opens the
        // publish dialog, 1 saves, 2 redoes and 3 undoes; other positions do nothing.
        switch (index) {
            case 0:
                //弹出选择发布班级
                showCusDialog();
                break;
            case 1:
                saveDrawing();
                break;
            case 2:
                sketchadView.redo();
                break;
            case 3:
                sketchadView.undo();
                break;
        }
    }

    /**
     * Static, so the flag is shared by all instances and outlives a single activity.
     */
    private static boolean plygon_Click = false;

    public static boolean isPlygon_Click() {
        return plygon_Click;
    }

    /**
     * Every change of the flag, true or false, also resets PlygonCtl's line count to 0.
     */
    public static void setPlygon_Click(boolean plygon_Click) {
        DarwActivity.plygon_Click = plygon_Click;
        PlygonCtl.setCountLine(0);
    }

    AlertDialog mDialog;

    /**
     * Builds a new dialog on each call and stores it in mDialog, which dismissPublishDialog and
     * the publish handler then close. The class grid is filled from the presenter's list, and the
     * window is resized to the board dialog dimensions only after show().
     */
    public void showCusDialog() {
        customDia = new AlertDialog.Builder(this);
        View viewDia = LayoutInflater.from(this).inflate(R.layout.dialog_choose_class, null); // 获取布局
        final ImageView iv_cancel = (ImageView) viewDia.findViewById(R.id.iv_cancel);
        final RecyclerView ll_classes = (RecyclerView) viewDia.findViewById(R.id.ll_classes);
        final EditText tv_input = (EditText) viewDia.findViewById(R.id.tv_input);
        tv_input.requestFocus();
        tv_input.setFocusable(true);
        ImageView btn_publish = (ImageView) viewDia.findViewById(R.id.btn_publish);
        ImageView btn_cancel_publish = (ImageView) viewDia.findViewById(R.id.btn_cancel_publish);
        StrUtils.hideSoftInputMethod(tv_input);
        setRecyclerView(ll_classes);
        //设置触发事件
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPublishDialog();
            }
        });
        //发布事件
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs publishBoard with the typed text, then dismisses the dialog regardless of
                // publishBoard's result.
                publishBoard(tv_input.getText() + "");
                mDialog.dismiss();
            }
        });
        //取消事件
        btn_cancel_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPublishDialog();
            }
        });
        customDia.setView(viewDia);
        customDia.setCancelable(true);
        mDialog = customDia.create();
        mDialog.show();
        // 设置对话框大小
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_board_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_board_height);
        mDialog.getWindow().setLayout(width, height);
    }

    /**
     * Four-column grid with 5dp, converted to pixels, as left and right spacing and no vertical
     * spacing. The adapter shares the presenter's mClassesList, so the ischecked flags set by the
     * listener are what it displays.
     */
    private void setRecyclerView(RecyclerView itemRv) {
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        itemRv.setLayoutManager(manager);
        int spacingH = (int) AppUtil.dip2px(this, 5.0F);
        int spacingV = 0;
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(spacingH, spacingV, spacingH, spacingV));
        classesAdapter = new ClassesListAdapter(mPersenter.mClassesList, this, listener);
        itemRv.setAdapter(classesAdapter);
    }

    private ClassesListAdapter classesAdapter;

    /**
     * Keeps one class checked. When the tapped class is not already checked, all flags are cleared
     * and only it is set; tapping a checked class changes no flag. index always follows the tap,
     * so publishBoard uses the tapped class.
     */
    private ClassesListAdapter.MyItemClickListener listener = new ClassesListAdapter.MyItemClickListener() {

        @Override
        public void onItemClick(int postion) {
            if (!mPersenter.mClassesList.get(postion).ischecked) {
                for (int i = 0; i < mPersenter.mClassesList.size(); i++) {
                    mPersenter.mClassesList.get(i).ischecked = false;
                }
                mPersenter.mClassesList.get(postion).ischecked = true;
            }
            classesAdapter.notifyDataSetChanged();
            index = postion;
            Log.e("position", "" + postion);
        }
    };

    /**
     * Selects the first class; the presenter's list must hold at least one entry, or get(0)
     * throws.
     */
    public void initClassDefault() {
        index = 0;
        mPersenter.mClassesList.get(0).ischecked = true;
    }

    /**
     * -1 means no class is selected; publishBoard then only shows a toast instead of uploading.
     */
    public int index = -1;

    public void dismissPublishDialog() {
        mDialog.dismiss();
    }

    /**
     * The JPEG is written before the class is checked, and a missing bitmap aborts with a toast
     * before anything else. An empty description becomes null before upload. With a selected
     * class, upDraw gets that class's id, the description and the saved file path, and the dialog
     * is closed.
     */
    private void publishBoard(String description) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String filePath = fileOper.getStrokeFilePath() + format.format(date) + ".jpg";
        Bitmap bmp = BitmapUtil.getBitmapFromView(sketchadView);
        if (bmp != null) {
            Log.e("bmp对象是否变化：", bmp.getRowBytes() * bmp.getHeight() + "");
            BitmapUtil.saveBitmapToSDCard(bmp, filePath, this, true);
        } else {
            showToast("您还没有画任何东西哦");
            return;
        }
        if (description.equals("")) {
            description = null;
        }
        if (index == -1) {
            showToast("您还没有添加任何班级，请联系管理员！");
        } else {
            Log.e("data:", mPersenter.mClassesList.get(index).classesId + ","+description);
            mPersenter.upDraw(mPersenter.mClassesList.get(index).classesId,description, filePath);
            dismissPublishDialog();
        }
    }

    private List<Integer> idList = new ArrayList<>();
}
