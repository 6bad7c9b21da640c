/*
 * Home screen of the kiosk: it shows a decoded background, fills in course data through its
 * presenter and opens a section for each button. onCreate shows the one-off expiry warning, asks
 * the presenter for courses, wires the buttons and starts a ten-minute expiry poll that the
 * Handler keeps re-arming. The presenter calls back into setData, which stores the courses that
 * onClick reads by index 0, 1 and 2. After a network load it also calls initResource. onDestroy
 * recycles the bitmap, cancels the poll and stops the floating window service that the video
 * button starts.
 */
package com.cd.education.kiosk.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.DarwActivity;
import com.cd.education.kiosk.activity.charat.ChartActivity;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.home.presenter.HomewPresenter;
import com.cd.education.kiosk.activity.park.ParkActivity;
import com.cd.education.kiosk.activity.theme.ThemeActivity;
import com.cd.education.kiosk.activity.tool.ToolActivity;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.service.AppInitService;
import com.cd.education.kiosk.service.FloatWindowService;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.DateUtil;
import com.cd.education.kiosk.util.ExitApplication;
import com.cd.education.kiosk.util.Util;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import reco.frame.tv.view.TvButton;

/**
 * Description  用户进入平台遇到的主页
 */
public class HomeActivity extends BaseActivity<HomewPresenter> implements View.OnClickListener {


    @Bind(R.id.themeIbn)
    Button themeIbn;
    @Bind(R.id.characterIbn)
    Button characterIbn;
    @Bind(R.id.parkIbn)
    Button parkIbn;
    @Bind(R.id.videoIbn)
    Button videoIbn;
    @Bind(R.id.drawIbn)
    Button drawIbn;
    @Bind(R.id.toolIbn)
    Button toolIbn;
    @Bind(R.id.homrbgRll)
    RelativeLayout homrbgRll;
    @Bind(R.id.exitTvBtn)
    TvButton exitTvBtn;


    /**
     * Decoded background image, kept in a field so onDestroy can recycle it.
     */
    Bitmap bitmap;

    /**
     * Last dialog built by showExpiredDialog. Its two buttons dismiss whatever this field holds at
     * the moment they are clicked.
     */
    private android.app.AlertDialog mDialog;
    @Bind(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Courses delivered through setData. onClick passes entry 0 to the theme screen, entry 1 to
     * the featured screen and entry 2 to the park screen.
     */
    public List<HomeCourse> homeCourseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ExitApplication.getInstance().addActivity(this);
        // 利用readBitMap将R.drawable.bg_home资源转为Bitmap对象
        bitmap = readBitMap(HomeActivity.this, R.drawable.bg_home);
        // 把bitmap转换为BitmapDrawble类型对象
        Drawable d = new BitmapDrawable(bitmap);
        // 将此对象设置为activity布局容器对象的背景控件。
        homrbgRll.setBackground(d);
        // Setup order: the expiry warning first, then the course request, the listeners, the
        // repeating poll and the disk space check.
        checkCount();
        mPersenter.getCourse();
        initListeners();
        //定时轮询用户账号
        alwaysCheckCount();
        mPersenter.checkAvailableExternal();
    }

    /**
     * Message 1 re-enters alwaysCheckCount, which posts the next message 1. This gives a check
     * every 600000 ms (60 × 1000 × 10, ten minutes) until onDestroy removes the pending messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    alwaysCheckCount();
                    break;
            }
        }
    };

    private void alwaysCheckCount() {
        // The next message is queued before the check runs, so a poll is already pending when an
        // expired account triggers toLogin.
        mHandler.sendEmptyMessageDelayed(1, 60 * 1000 * 10);
        mPersenter.alwaysCheckCount();
    }

    /**
     * 开关时检查账号是否过期
     */
    private void checkCount() {
        String expirDate = Util.getManager().user.expireDate;
        // Only the first 11 characters of the stored expiry string are parsed here, unlike the 19
        // used by the presenter's poll.
        Date smdate = DateUtil.stringToDate(expirDate.substring(0, 11));
        Date bdate = new Date();
        Log.e("expirDate", expirDate.substring(0, 11));
        Log.e("nowDate", DateUtil.dateToString(bdate, "MEDIUM"));
        try {
            // Only daysBetween can throw the ParseException. If it does, the trace is printed and
            // no dialog is shown.
            int days = DateUtil.daysBetween(smdate, bdate);
            // A result from 0 to 7 shows the warning. A negative one means the account has already
            // expired; alwaysCheckCount then sends the user back to Login.
            if (days >= 0 && days <= 7) {
                Log.e("days", days + "");
                // Example: days = 3 puts 3 into the title, which is then shown in the dialog's
                // text view.
                String title = "您的账号将在" + days + "天后到期。";
                showExpiredDialog(HomeActivity.this, title);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the expiry dialog from the dialog_expired layout and puts the title into its text
     * view. Both the OK button and the close image dismiss it, and because setCancelable is true
     * the back key also cancels it.
     */
    public void showExpiredDialog(final Activity activity, String title) {
        AlertDialog.Builder customDia = new AlertDialog.Builder(activity);
        View viewDia = LayoutInflater.from(activity).inflate(R.layout.dialog_expired, null);
        ImageView iv_cancel = (ImageView) viewDia.findViewById(R.id.iv_cancel);
        ImageButton okIbn = (ImageButton) viewDia.findViewById(R.id.okIbn);

        TextView tv_expired = (TextView) viewDia.findViewById(R.id.tv_expired);
        tv_expired.setText(title);

        customDia.setView(viewDia);
        okIbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is assigned by create() below, before the dialog is shown, so it is
                // already set when either button can be clicked.
                mDialog.dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        customDia.setCancelable(true);
        mDialog = customDia.create();
        mDialog.show();
        // The size comes from two dimension resources and is applied after show(), once the
        // dialog's window is displayed.
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_expired_width);
        int height = getResources().getDimensionPixelSize(R.dimen.popup_hidth);
        mDialog.getWindow().setLayout(width, height);
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled only if it is still live, then the field is cleared so it never
        // points at a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        // 停止轮询账号，关闭后的主页不再检查已移除的账号
        mHandler.removeCallbacksAndMessages(null);
        // Stops the floating window that the video button started.
        stopService(new Intent(getApplicationContext(), FloatWindowService.class));
        super.onDestroy();
    }

    /**
     * 添加监听
     */
    public void initListeners() {
        // All seven buttons route to the single onClick below, which switches on the view id.
        themeIbn.setOnClickListener(this);
        characterIbn.setOnClickListener(this);
        videoIbn.setOnClickListener(this);
        drawIbn.setOnClickListener(this);
        toolIbn.setOnClickListener(this);
        parkIbn.setOnClickListener(this);
        exitTvBtn.setOnClickListener(this);
    }

    /**
     * 暴露setDate方法给外部传递数据
     *
     * @param homeCourseList
     */
    public void setData(List<HomeCourse> homeCourseList) {
        // This appends rather than replaces. A second call adds its entries after the first batch,
        // so indices 0 to 2 still refer to the first delivery. setCategoryIds gets only the
        // incoming list.
        this.homeCourseList.addAll(homeCourseList);
        setCategoryIds(homeCourseList);
    }

    @Override
    public void onClick(View v) {
        // Each course button checks the list size before reading its index. With fewer entries,
        // the screen opens without the id and theme extras. The child list is cast to Serializable
        // so it can travel as an extra.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.themeIbn: //主题课程
                intent = new Intent(HomeActivity.this, ThemeActivity.class);
                if (homeCourseList.size() > 0) {
                    intent.putExtra("id", homeCourseList.get(0).id);
                    intent.putExtra("theme", (Serializable) homeCourseList.get(0).child);
                }
                break;
            case R.id.characterIbn://特色课程
                intent = new Intent(HomeActivity.this, ChartActivity.class);
                if (homeCourseList.size() > 1) {
                    intent.putExtra("id", homeCourseList.get(1).id);
                    intent.putExtra("theme", (Serializable) homeCourseList.get(1).child);
                }
                break;
            case R.id.videoIbn:  //  动画视频
                // The video button launches another installed package by name and starts the
                // floating window service with that package as the pkg extra. It then returns
                // early, so no activity of this app is started.
                AppUtils.doStartApplicationWithPackageName(this, "com.chomp.edtech");
                startService(new Intent(getApplicationContext(), FloatWindowService.class).putExtra("pkg", "com.chomp.edtech"));
                return;

            case R.id.parkIbn:// 知识乐园
                intent = new Intent(HomeActivity.this, ParkActivity.class);
                if (homeCourseList.size() > 2) {
                    intent.putExtra("id", homeCourseList.get(2).id);
                    intent.putExtra("theme", (Serializable) homeCourseList.get(2).child);
                }
                break;
            case R.id.drawIbn:// 创意画板
                intent = new Intent(HomeActivity.this, DarwActivity.class);
                break;
            case R.id.toolIbn:// 办公工具
                intent = new Intent(HomeActivity.this, ToolActivity.class);
                break;
            case R.id.exitTvBtn: //退出应用
                // Exit ends the process directly rather than finishing the activities.
                System.exit(0);
                break;
        }
        startActivity(intent);
    }

    /**
     * 创建本地文件,打开服务初始化资源
     * */
    public void initResource() {
        // Creates the resource directory, including any parent directories, if it does not exist,
        // before the service is started.
        File f = new File(Constant.SD_EDU_RES);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The flag is a pipe-terminated list of four names, catogry|course|paradise|spec_course|,
        // sent to AppInitService with the action unline-data.
        String str = "";
        str += "catogry" + "|";
        str += "course" + "|";
        str += "paradise" + "|";
        str += "spec_course" + "|";
        if (!str.equals("")) {
            Intent intent = new Intent(getApplicationContext(), AppInitService.class);
            intent.setAction("unline-data");
            intent.putExtra("unline-flag", str);
            startService(intent);
        }
    }

}
