/*
 * Base for the app's screens, layered on the MVP FragmentActivityViewImpl. It binds views after
 * every setContentView, reuses a single Toast, and offers bitmap decoding helpers. It also shows
 * the account-expired dialog, whose OK leads to exit, and exit clears the stored manager, opens
 * LoginActivity and closes the activities registered with ExitApplication. A static, thread-safe
 * map built by setCategoryIds lets every screen expand a category into itself plus all of its
 * descendants through getCategoryIds.
 */
package com.cd.education.kiosk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.ExitApplication;
import com.cd.education.kiosk.util.FileOpenUtil;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.mvp.IPresenter;
import com.lorlavia.yh.mvp.impl.FragmentActivityViewImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import butterknife.ButterKnife;

public class BaseActivity<P extends IPresenter> extends FragmentActivityViewImpl<P> {
    /**
     * 外部存储根目录
     */
    protected String path = Environment.getExternalStorageDirectory().getPath();
    /**
     * One Toast per activity. A new message replaces the text of the one already showing instead
     * of queueing another.
     */
    private Toast mToast;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after super.setContentView so the views exist. Any subclass calling
        // setContentView(int) therefore gets its ButterKnife fields filled.
        ButterKnife.bind(this);
    }

    public void showToast(String msg) {
        toast(msg);
    }

    public void toast(CharSequence msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * 以省内存的方式读取本地资源图片，每次返回新的 Bitmap（调用者负责 recycle）
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves the memory of
        // an opaque image.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }

    /**
     * Decodes a resource scaled down by a power of two. The factor is doubled while halving again
     * would still cover both the requested width and height. Example: 2000x1000 with a request of
     * 400x300 gives factor 2, because factor 4 would make the height 250, below 300. The decoded
     * image is about 1000x500.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public boolean isNetworkAvailable(Context context) {
        return AppUtils.haswire(context);
    }

    /**
     * 安装下载的 apk
     */
    public void openFile(File file) {
        startActivity(FileOpenUtil.getApkFileIntent(file.getPath()));
    }

    /**
     * 服务器返回 4000/4002（账号失效）时的提示框，确定后退出登录
     */
    public void showCustomDia(final Activity activity, String what) {
        View viewDia = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, null);
        TextView tv_msg = (TextView) viewDia.findViewById(R.id.tv_msg);
        Button okBtn = (Button) viewDia.findViewById(R.id.okBtn);
        tv_msg.setText("您的" + what + "已失效，请重新登录");
        // Not cancelable, so the back key cannot close the dialog. Only OK dismisses it, and OK
        // always leads to exit.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(viewDia).setCancelable(false).create();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exit(activity);
            }
        });
        dialog.show();
    }

    /**
     * 清除账号信息，回到登录界面并关闭已打开的界面
     */
    public void exit(Activity activity) {
        // The manager is read before removeManager so its phone number can pre-fill the login
        // screen. With no saved manager, no username extra is sent.
        Manager manager = Util.getManager();
        Util.removeManager();
        Intent intent = new Intent(activity, LoginActivity.class);
        if (manager != null) {
            intent.putExtra("username", manager.phone);
        }
        // The login screen is started before the open screens are closed. exit() finishes every
        // registered activity, and activity.finish() also covers an activity that was never
        // registered.
        activity.startActivity(intent);
        ExitApplication.getInstance().exit();
        activity.finish();
    }

    /**
     * 课程分类 id → 该分类及其所有子分类的 id；各界面共用，可在工作线程读取
     */
    private static final Map<Integer, int[]> CATEGORY_IDS = new ConcurrentHashMap<>();

    /**
     * 记下每个分类（含各层子分类）连同其全部子孙分类的 id
     */
    public void setCategoryIds(List<HomeCourse> list) {
        // Entries are overwritten per id on repeated calls but never removed, so a category
        // missing from a later list keeps its old id set.
        for (HomeCourse course : list) {
            putIds(course.id, course.child);
        }
    }

    /**
     * Recursively collects id followed by the ids of all its descendants in depth-first order, and
     * stores an array for every node visited. Example: 1 with children 2 (child 4) and 3 stores
     * 4→[4], 2→[2,4], 3→[3], 1→[1,2,4,3]. A null child list makes the node a leaf.
     */
    private static List<Integer> putIds(int id, List<Child> children) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        if (children != null) {
            for (Child child : children) {
                ids.addAll(putIds(child.id, child.childSearches));
            }
        }
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        CATEGORY_IDS.put(id, array);
        return ids;
    }

    /**
     * 分类及其全部子孙分类的 id，供 dictId IN (...) 查询；未记下的分类只返回它自己。
     * 65（我的上传）按资源类型查询，返回视频、音频、文档三种类型
     */
    public int[] getCategoryIds(int id) {
        // Checked before the map, so any set stored for id 65 by setCategoryIds is never returned.
        if (id == 65) {
            return new int[]{1, 3, 5};
        }
        int[] ids = CATEGORY_IDS.get(id);
        // Never empty: an id that was not recorded yields a one-element array.
        return ids != null ? ids : new int[]{id};
    }
}
