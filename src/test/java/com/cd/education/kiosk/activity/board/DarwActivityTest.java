/*
 * Tests the drawing board opened from Home, reading the board's fields directly. Strokes go to the
 * pad as touch events. What the pad draws is read back by rendering it onto a fresh canvas and
 * listing the paints of its path calls. The popup menu behind choseTbn is driven by child index:
 * the tests use 0 to publish, 1 to save, 2 to redo and 3 to undo. Publishing is checked against
 * the server's data and log.
 */
package com.cd.education.kiosk.activity.board;

import static com.cd.education.kiosk.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.util.FileOper;
import com.cd.education.kiosk.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The drawing board on the stand-in server, and the rules it rests on. */
public class DarwActivityTest extends OnServer {
    private DarwActivity board;

    @Before
    public void open() throws Exception {
        board = next(home(), R.id.drawIbn, DarwActivity.class);
        waitFor(() -> board.index == 0);
    }

    /**
     * Idles the main looper first so pending layout and binding are done; a position without a
     * bound holder gives null and fails here.
     */
    private static View cell(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends down, move and up, each 30 px further along x: stroke(10, 10) touches (10,10), (40,10)
     * and (70,10).
     */
    private void stroke(float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            board.sketchadView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            x += 30;
        }
    }

    /** The paints of the strokes the pad draws now. */
    private List<Paint> strokes() {
        // A new canvas per call records only this draw, so the count is the pad's current strokes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        board.sketchadView.draw(canvas);
        List<Paint> paints = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount(); i++) {
            paints.add(shadowOf(canvas).getDrawnPathPaint(i));
        }
        return paints;
    }

    private void menu(int item) {
        click(board, R.id.choseTbn);
        ViewGroup items = (ViewGroup) shadowOf(board.getApplication()).getLatestPopupWindow().getContentView();
        items.getChildAt(item).performClick();
    }

    private static int art(View cell) {
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads a static int field of an R class by name, so names built with String.format can be
     * compared; for example, k = 2 gives ic_draw_color03_focuse.
     */
    private static int res(Class<?> type, String name) throws Exception {
        return type.getField(name).getInt(null);
    }

    @Test
    public void colourAndSizeCellsShowTheChoiceAndSetThePen() throws Exception {
        // Expected pen colour after choosing colour cell k, by index.
        int[] colours = {0xFFECA592, 0xFF70E2FF, 0xFF5FB1FF, 0xFF8037B4, 0xFFE0A65E, 0xFFFFEC30, 0xFF1B97E5, 0xFFE22323,
                0xFF646464, 0xFF1CCF63, 0xFFBEC41C};
        for (int k = 0; k < 11; k++) {
            cell(board.colorChoseRv, k).performClick();
            assertEquals(res(R.drawable.class, String.format("ic_draw_color%02d_focuse", k + 1)), art(cell(board.colorChoseRv, k)));
            // The neighbour cell, wrapping from 10 to 0, must keep its plain art while cell k
            // shows the focused one.
            int other = (k + 1) % 11;
            assertEquals(res(R.drawable.class, String.format("ic_draw_color%02d", other + 1)), art(cell(board.colorChoseRv, other)));
            for (int i = 0; i < 11; i++) assertEquals(i == k, board.colorList.get(i).isChecks);
            for (int q = 0; q < 7; q++) {
                assertEquals(res(R.drawable.class, String.format("ic_draw_color%02d_size%02d", k + 1, q + 1)), board.sizeList.get(q).image);
            }
            for (int p = 0; p < 7; p++) {  // each colour and size has its own chosen cell
                cell(board.drawChoseRv, p).performClick();
                assertEquals(res(R.mipmap.class, String.format("ic_draw_color%02dsize%02d_select", k + 1, p + 1)), art(cell(board.drawChoseRv, p)));
            }
            // After sizes 0 to 6 are clicked, only the last stays checked, giving the 25 px width
            // checked below. The undo clears the stroke, so get(0) is the next colour's stroke.
            for (int q = 0; q < 7; q++) assertEquals(q == 6, board.sizeList.get(q).isChecks);
            stroke(k, k);
            assertEquals(colours[k], strokes().get(0).getColor());
            assertEquals(25f, strokes().get(0).getStrokeWidth(), 0f);
            board.sketchadView.undo();
        }
    }

    @Test
    public void touchDrawsStrokesThatThePadKeeps() {
        assertTrue(strokes().isEmpty());
        stroke(10, 10);
        stroke(20, 40);
        List<Paint> paints = strokes();
        assertEquals(2, paints.size());
        // With no cell clicked, the pen keeps the first cell's colour and a width of 5.
        assertEquals(0xFFECA592, paints.get(1).getColor());
        assertEquals(5f, paints.get(1).getStrokeWidth(), 0f);
    }

    @Test
    public void undoAndRedoFromTheMenu() {
        // Two strokes; one undo leaves 1, two more leave 0, and three redos restore 2, as the
        // extra undo and redo do nothing. Then an undo gives 1, a new stroke brings 2, and the
        // redo after it has nothing to restore.
        stroke(10, 10);
        stroke(20, 20);
        menu(3);
        assertEquals(1, strokes().size());
        menu(3);
        menu(3);
        assertEquals(0, strokes().size());
        menu(2);
        menu(2);
        menu(2);
        assertEquals(2, strokes().size());
        menu(3);
        stroke(30, 30);
        menu(2);
        assertEquals(2, strokes().size());
    }

    @Test
    public void undoKeepsTheLastTwentyStrokes() {
        // 22 strokes and 25 undos empty the pad, yet 25 redos bring back only 20.
        for (int i = 0; i < 22; i++) stroke(i, i);
        for (int i = 0; i < 25; i++) board.sketchadView.undo();
        assertEquals(0, strokes().size());
        for (int i = 0; i < 25; i++) board.sketchadView.redo();
        assertEquals(20, strokes().size());
    }

    @Test
    public void saveWritesAJpegIntoTheStrokeFolder() {
        // Saving an empty pad only shows a toast; the single file found after the second save
        // shows that it wrote nothing.
        menu(1);
        assertEquals("您还没有画任何东西哦", ShadowToast.getTextOfLatestToast());
        stroke(10, 10);
        menu(1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(new FileOper().getStrokeFilePath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void publishSendsTheDrawingToTheChosenClass() throws Exception {
        stroke(10, 10);
        menu(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first class starts chosen and a click on the second moves the choice there.
        // Publishing then sends the second class, which the server stores with classeId 12.
        RecyclerView classes = dialog.findViewById(R.id.ll_classes);
        assertEquals("大一班", ((TextView) cell(classes, 0).findViewById(R.id.tv_classes_name)).getText().toString());
        assertEquals(R.mipmap.ic_choose, art(cell(classes, 0).findViewById(R.id.rb_select)));
        cell(classes, 1).findViewById(R.id.rb_select).performClick();
        assertEquals(R.mipmap.ic_nochoose, art(cell(classes, 0).findViewById(R.id.rb_select)));
        assertEquals(R.mipmap.ic_choose, art(cell(classes, 1).findViewById(R.id.rb_select)));
        ((EditText) dialog.findViewById(R.id.tv_input)).setText("我的画");
        dialog.findViewById(R.id.btn_publish).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> ShadowToast.showedToast("发布成功"));
        assertEquals(12, s.data().getJSONArray("publishes").getJSONObject(0).getIntValue("classeId"));
        assertEquals("我的画", s.data().getJSONArray("publishes").getJSONObject(0).getString("description"));
        assertTrue(s.log().toString().contains("sketch for class 12 saved"));
    }

    @Test
    public void publishErrorsAndCancel() throws Exception {
        menu(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_publish).performClick();
        // Cancel only closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        stroke(10, 10);
        // With the first class removed from the server data, the publish answers with the
        // class-missing toast.
        s.data().getJSONArray("classes").remove(0);
        menu(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_publish).performClick();
        waitFor(() -> ShadowToast.showedToast("班级不存在"));

        Manager manager = Util.getManager();
        // Saving the manager with a changed token makes the next publish get the expired-account
        // answer, shown in a new dialog rather than a toast.
        manager.token = "expired";
        Util.saveManager(manager);
        menu(0);
        Dialog publish = ShadowDialog.getLatestDialog();
        publish.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != publish);
        assertEquals("您的账号已失效，请重新登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
    }
}
