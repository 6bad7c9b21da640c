/*
 * Supplies the drawing board screen with its picker data and its two network calls. getColorList
 * and getList build the colour and size swatch lists. getListByColor rebuilds the size list drawn
 * in a chosen colour, and reads the view's current indexOfSize to decide which size cell is
 * checked. getChose returns the four action icons. getClassesList loads classes through BoardModle
 * into the shared mClassesList and then asks the view to pick a default, while upDraw sends one
 * image file with a class id and description. Every callback reports its outcome through mView.
 */
package com.cd.education.kiosk.activity.board.presenter;

import android.util.Log;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.DarwActivity;
import com.cd.education.kiosk.activity.board.bean.Classes;
import com.cd.education.kiosk.activity.board.bean.Draw;
import com.cd.education.kiosk.activity.board.bean.Publish;
import com.cd.education.kiosk.model.BoardModle;
import com.cd.education.kiosk.net.Callback;
import com.lorlavia.yh.mvp.impl.PresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DarwActivityPresenter extends PresenterImpl<DarwActivity> {
    /**
     * Shared by getClassesList and upDraw, which each hand it a callback whose methods report
     * results back to the view.
     */
    BoardModle boardModle = new BoardModle("DarwActivityPresenter");
    /**
     * Filled by getClassesList's list callback and public so other classes can read it. It is
     * refilled in place rather than reassigned, so any reference already held to it sees the new
     * contents.
     */
    public List<Classes>mClassesList=new ArrayList<>();
    /**
     * Builds a fresh list of 11 colour swatches on each call, flagged isColor so they can be told
     * apart from size entries. Only the first starts checked, so colour 0 is the default, which
     * matches getListByColor position 0 mapping to color01.
     */
    public List<Draw> getColorList() {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color01, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color02, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color03, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color04, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color05, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color06, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color07, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color08, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color09, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color10, true));
        mList.add(new Draw(false, R.drawable.ic_draw_color11, true));
        return mList;
    }

    /**
     * Builds the 7 plain size swatches with isColor false and only the first checked. Their
     * positions 0 to 6 are the same indices the color01 to color11 builders compare against
     * indexOfSize.
     */
    public List<Draw> getList() {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_size07, false));
        return mList;
    }

    /**
     * Maps a colour position from 0 to 10 onto color01 to color11 and returns that colour's seven
     * size entries, with the entry at the view's indexOfSize checked. For example, position 2 with
     * indexOfSize 3 returns the color03 list in which only the fourth entry, size04, is checked. A
     * position outside 0 to 10 matches no case and yields an empty list.
     */
    public List<Draw> getListByColor(int position) {
        List<Draw> mList = new ArrayList<>();
        // Each branch reads mView.indexOfSize at the moment of the call, so a size picked
        // afterwards is not reflected until this method runs again.
        switch (position) {
            case 0:
                mList.addAll(color01(mView.indexOfSize));
                break;
            case 1:
                mList.addAll(color02(mView.indexOfSize));
                break;
            case 2:
                mList.addAll(color03(mView.indexOfSize));
                break;
            case 3:
                mList.addAll(color04(mView.indexOfSize));
                break;
            case 4:
                mList.addAll(color05(mView.indexOfSize));
                break;
            case 5:
                mList.addAll(color06(mView.indexOfSize));
                break;
            case 6:
                mList.addAll(color07(mView.indexOfSize));
                break;
            case 7:
                mList.addAll(color08(mView.indexOfSize));
                break;
            case 8:
                mList.addAll(color09(mView.indexOfSize));
                break;
            case 9:
                mList.addAll(color10(mView.indexOfSize));
                break;
            case 10:
                mList.addAll(color11(mView.indexOfSize));
                break;
        }

        return mList;
    }

    /**
     * Builds colour 01 in all seven sizes. The true passed to the first constructor is only a
     * starting value, because the loop below overwrites every isChecks flag.
     */
    private List<Draw> color01(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color01_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color01_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color01_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color01_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color01_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color01_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color01_size07, false));
        // only the currently selected size stays checked
        for (int i = 0; i < mList.size(); i++) {
            // If indexOfSize is outside 0 to 6, no cell ends up checked.
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }

        }
        return mList;
    }

    /**
     * Same shape as color01 for colour 02: seven entries, with the loop leaving only the entry at
     * indexOfSize checked, or none if it is outside 0 to 6.
     */
    private List<Draw> color02(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color02_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color02_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color02_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color02_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color02_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color02_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color02_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }
        return mList;
    }
    /**
     * Colour 03 sizes; the loop marks only indexOfSize as checked.
     */
    private List<Draw> color03(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color03_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color03_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color03_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color03_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color03_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color03_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color03_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }
        return mList;
    }
    /**
     * Colour 04 sizes; the loop marks only indexOfSize as checked.
     */
    private List<Draw> color04(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color04_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color04_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color04_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color04_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color04_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color04_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color04_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }
        return mList;
    }
    /**
     * Colour 05 sizes; the loop marks only indexOfSize as checked.
     */
    private List<Draw> color05(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color05_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color05_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color05_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color05_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color05_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color05_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color05_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }
        return mList;
    }
    /**
     * Colour 06 sizes; the loop marks only indexOfSize as checked.
     */
    private List<Draw> color06(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color06_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color06_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color06_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color06_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color06_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color06_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color06_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }
        return mList;
    }
    /**
     * Colour 07 sizes; the loop marks only indexOfSize as checked.
     */
    private List<Draw> color07(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color07_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color07_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color07_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color07_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color07_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color07_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color07_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }        return mList;
    }
    /**
     * Colour 08 sizes; the loop marks only indexOfSize as checked.
     */
    private List<Draw> color08(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color08_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color08_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color08_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color08_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color08_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color08_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color08_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }
        return mList;
    }
    /**
     * Colour 09 sizes; the loop marks only indexOfSize as checked.
     */
    private List<Draw> color09(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color09_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color09_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color09_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color09_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color09_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color09_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color09_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }        return mList;
    }
    /**
     * Colour 10 sizes; the loop marks only indexOfSize as checked.
     */
    private List<Draw> color10(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color10_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color10_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color10_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color10_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color10_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color10_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color10_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }        return mList;
    }
    /**
     * Colour 11 counterpart of the builders above, reached from getListByColor with position 10.
     * Its loop likewise leaves only indexOfSize checked.
     */
    private List<Draw> color11(int indexOfSize) {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(true, R.drawable.ic_draw_color11_size01, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color11_size02, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color11_size03, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color11_size04, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color11_size05, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color11_size06, false));
        mList.add(new Draw(false, R.drawable.ic_draw_color11_size07, false));
        for (int i = 0; i < mList.size(); i++) {
            if(i!=indexOfSize){
                mList.get(i).isChecks= false;
            }else{
                mList.get(i).isChecks=true;
            }
        }       return mList;
    }

    /**
     * Returns the four action icons built with the one-argument constructor, so isChecks and
     * isColor stay false. Index 0 is the send icon, followed by save, refresh and back.
     */
    public List<Draw> getChose() {
        List<Draw> mList = new ArrayList<>();
        mList.add(new Draw(R.drawable.ic_draw_send));
        mList.add(new Draw(R.drawable.ic_draw_save));
        mList.add(new Draw(R.drawable.ic_draw_refresh));
        mList.add(new Draw(R.drawable.ic_draw_back));
        return mList;
    }

    /**
     * Requests the class list through BoardModle and returns nothing. Results reach the view only
     * through mClassesList and the calls the callback makes on mView.
     */
    public void getClassesList() {
        Callback<Classes> callback = new Callback<Classes>() {
            @Override
            public void onSuccess(Classes t) {
                mView.showToast("获取班级信息成功！");
            }

            @Override
            public void onSuccess(List<Classes> result) {
                // Logs the list size and uses 0 when the result is null, so the log line itself
                // cannot throw.
                Log.e("result",(result != null ? result.size() : 0)+"");
                // A null or empty result keeps the previous mClassesList and skips
                // initClassDefault, so the view is never asked to pick a default from an empty
                // list.
                if(result!=null&&result.size()>0){
                    // Clearing before addAll stops repeated calls from appending the same classes
                    // twice.
                    mClassesList.clear();
                    mClassesList.addAll(result);
                    // Runs only after the list has been refilled, so the view can read
                    // mClassesList when it picks its default.
                    mView.initClassDefault();
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast(msg);
            }
        };
        boardModle.getClassesList(callback);
    }

    /**
     * Uploads the single image file at filePath together with classesId and description; the file
     * is not checked for existence before sending.
     */
    public void upDraw(int classesId, String description, String filePath) {
        // The path is wrapped in a one-element list because upBoard takes a list of files.
        File file=new File(filePath);
        List<File>files= new ArrayList<>();;
        files.add(file);
        Callback<Publish> callback=new Callback<Publish>() {
            @Override
            public void onSuccess(Publish t) {
                mView.showToast("发布成功");
            }

            // Both success variants show the same toast, so it makes no difference which one the
            // model calls.
            @Override
            public void onSuccess(List<Publish> result) {
                mView.showToast("发布成功");

            }

            @Override
            public void onServerError(int code, String msg) {
                // Codes 4000 and 4002 open the view's custom dialog instead of a toast, and any
                // other server code shows its message. For example, code 4001 falls through to the
                // toast branch.
                if(code == 4002||code == 4000){
                    mView.showCustomDia(mView,"账号");
                }else{
                     mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast(msg);
            }
        };
        // Logs the class id and description joined by a comma, for example 3,hello for classesId 3
        // and description hello.
        Log.e("",classesId+","+description);
        // The outcome is reported only through the callback above, never as a return value of
        // upDraw.
        boardModle.upBoard(classesId,description,files,callback );
    }
}
