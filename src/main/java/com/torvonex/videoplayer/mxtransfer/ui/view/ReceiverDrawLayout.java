/*
 * Lays out up to twelve named receiver entries on a 5 × 5 grid around a larger, fixed centre cell.
 * initLayout splits the 24 outer cells into four non-overlapping groups of six, each in its own
 * slot map, and sizes the grid with invisible spacers. addEntry admits a new name, picks a group
 * from stage and hands it to placeInSlot. placeInSlot removes a random free cell from that group,
 * records it in placedPositions and adds a clickable avatar label there. addEntry never places a
 * name twice, and a removed cell is never offered again.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.Space;

import app.res.DrawableIds;
import app.res.Dimens;
import app.res.ColorIds;
import app.res.FontIds;
import app.share.permission.DeviceSelectCallback;
import app.selected.ui.DrawableTextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class ReceiverDrawLayout extends GridLayout {

    /**
     * Declares no methods. The click handler in placeInSlot casts the object passed as this type
     * to DeviceSelectCallback, so callers must pass one.
     */
    public interface ItemSelectListener {
        //回调
    }

    /**
     * Identifies one grid cell together with its corner group and serves as the key of the slot
     * maps.
     */
    public class GridPosition {

        public int rowIndex;        //GridLayout.LayoutParams中的rowSpec的start值
        public int columnIndex;     //GridLayout.LayoutParams中的columnSpec的start值
        public int group;           //标识dialog该放入哪个group

        public GridPosition(int rowIndex, int columnIndex, int group) {
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
            this.group = group;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GridPosition) {
                GridPosition o = (GridPosition) obj;
                return o.rowIndex == this.rowIndex &&
                        o.columnIndex == this.columnIndex &&
                        o.group == this.group;
            }
            return false;
        }

        /**
         * Summing the fields lets different cells share a hash: (0,1,1) and (1,0,1) both give 2.
         * They still stay distinct keys, because equals compares all three fields.
         */
        @Override
        public int hashCode() {
            return rowIndex + columnIndex + group;
        }
    }

    /**
     * Pixel edge of each outer row and column, computed in initLayout from the display width.
     */
    public int cellSize;        //单个格子的大小

    public int centerSize;      //中心格子的大小

    /**
     * 绘制需要先找到需要绘制到的group，在从HashMap中找到一个格子放置，之间不能换
     */
    public int stage = 1;                  //绘制的阶段，1 绘制到左上角的group，2 绘制到右上角，3 绘制到左下角，4 绘制到右下角

    /**
     * Its size is what addEntry compares against the cap of 12.
     */
    public HashMap<String, GridPosition> placedPositions = new HashMap<>();    //已经被使用的格子,key为昵称

    /**
     * Only the keys of these slot maps are used; every value stays null. A cell is removed once
     * taken, so each map holds the cells still free in its group.
     */
    public HashMap<GridPosition, String> topLeftSlots = new HashMap<>();       //左上角可用格子

    public HashMap<GridPosition, String> topRightSlots = new HashMap<>();      //右上角可用格子

    public HashMap<GridPosition, String> bottomLeftSlots = new HashMap<>();    //左下角可用格子

    public HashMap<GridPosition, String> bottomRightSlots = new HashMap<>();   //右下角可用格子

    public ReceiverDrawLayout(Context context) {
        super(context);
        initLayout();
    }

    public ReceiverDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ReceiverDrawLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * The groups are top-left rows 0–2 × columns 0–1, top-right rows 0–1 × columns 2–4,
     * bottom-left rows 3–4 × columns 0–2 and bottom-right rows 2–4 × columns 3–4. Together they
     * form a pinwheel with no shared cell, and only the centre cell (2,2) lies outside every
     * group.
     */
    public void initLayout() {
        for (int i = 0; i < 3; i ++) {
            for (int j = 0; j < 2; j ++) {
                topLeftSlots.put(new GridPosition(i, j, 1), null);
            }
        }

        for (int i = 0; i < 2; i ++) {
            for (int j = 2; j < 5; j ++) {
                topRightSlots.put(new GridPosition(i, j, 2), null);
            }
        }

        for (int i = 3; i < 5; i ++) {
            for (int j = 0; j < 3; j ++) {
                bottomLeftSlots.put(new GridPosition(i, j, 3), null);
            }
        }

        for (int i = 2; i < 5; i ++) {
            for (int j = 3; j < 5; j ++) {
                bottomRightSlots.put(new GridPosition(i, j, 4), null);
            }
        }

        // Four outer columns, the centre column and padding on both sides fill the display width.
        // With a 1080 px display, 48 px padding and a 264 px centre, cellSize is (1080 − 96 − 264)
        // / 4 = 180.
        centerSize = (int) getResources().getDimension(Dimens.dp_88);
        int padding = (int) getResources().getDimension(Dimens.dp_16);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        cellSize = (display.getWidth() - padding * 2 - centerSize) / 4;

        // The centre spacer fixes row 2 and column 2 at centerSize. The loop below puts cellSize
        // spacers along row 0 and column 0, so every other row and column has its size before any
        // entry is added. Cell (0,0) gets two spacers in the i = 0 pass.
        GridLayout.LayoutParams centerP = new GridLayout.LayoutParams(GridLayout.spec(2), GridLayout.spec(2));
        addSpacer(centerP, centerSize);

        for (int i = 0; i < 5; i ++) {
            if (i == 2) {
                continue;
            }

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(i));
            addSpacer(layoutParams, cellSize);

            layoutParams = new GridLayout.LayoutParams(GridLayout.spec(i), GridLayout.spec(0));
            addSpacer(layoutParams, cellSize);
        }
    }

    /**
     * Setting both width and height to size pins the row and the column the spacer sits in.
     */
    public final void addSpacer(GridLayout.LayoutParams p, int size) {
        p.width = size;
        p.height = size;
        Space s = new Space(getContext());
        s.setLayoutParams(p);
        this.addView(s);
    }

    /**
     * Returns without recording anything in placedPositions when the group has no free cell left.
     */
    public final void placeInSlot(HashMap<GridPosition, String> slots, final String name, final ItemSelectListener listener) {
        Random random = new Random();
        int totalCount = slots.size();
        if (totalCount == 0) {
            return;
        }

        // HashMap order is arbitrary, so the code walks the entries to a random position: with 6
        // free cells, seat 4 stops on the fifth entry seen. Removing through the iterator keeps
        // the map consistent during the walk.
        int seat = random.nextInt(totalCount);

        GridPosition picked = null;
        Iterator<Map.Entry<GridPosition, String>> iterator = slots.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {

            Map.Entry<GridPosition, String> entry = iterator.next();
            if (i == seat) {
                iterator.remove();
                picked = entry.getKey();
                break;
            }
            i++;
        }

        if (picked != null) {
            final GridPosition position = picked;
            placedPositions.put(name, position);

            DrawableTextView dv = new DrawableTextView(getContext());
            dv.setText(name);
            dv.setTextColor(getResources().getColor(ColorIds.white));
            dv.setGravity(Gravity.CENTER);
            // The avatar is half the cell's edge, e.g. 90 px in a 180 px cell.
            dv.drawableWidth = cellSize / 2;
            dv.drawableHeight = cellSize / 2;

            Typeface typeface = ResourcesCompat.getFont(getContext(), FontIds.muli_semibold);
            dv.setTypeface(typeface);

            // One of four avatar drawables is picked at random for each entry, independent of the
            // cell.
            int drawableIds[] = {DrawableIds.group, DrawableIds.pink, DrawableIds.purple, DrawableIds.green};
            Random random2 = new Random();
            int drawableSeat = random2.nextInt(4);
            Drawable avatarDrawable = getResources().getDrawable(drawableIds[drawableSeat]);
            dv.setDrawableTop(avatarDrawable);

            // A click connects using the entry's name as the SSID. The cast requires listener to
            // be a DeviceSelectCallback.
            dv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DeviceSelectCallback) listener).owner.connectBySsid(name);
                }
            });

            Log.d("dd", "calculate-=-----------" + "position.rowIndex:" + position.rowIndex +
                    "----position.rowIndecolomnIndexx:" + position.columnIndex);

            // The label fills exactly the picked cell's column width, while its height wraps the
            // icon and text.
            GridLayout.LayoutParams p = new GridLayout.LayoutParams(
                    GridLayout.spec(position.rowIndex), GridLayout.spec(position.columnIndex));
            p.width = cellSize;
            p.height = LayoutParams.WRAP_CONTENT;
            dv.setLayoutParams(p);
            this.addView(dv);
        }
    }

    /**
     * synchronized makes the duplicate check, the cap check and the stage change one step per
     * instance. Returns true, adding nothing, for a name already placed, and returns false only
     * once 12 names are placed.
     */
    public synchronized boolean addEntry(String name, final ItemSelectListener listener) {
        if (placedPositions.containsKey(name)) {
            return true;
        }

        //全都放满，不再分配
        if (placedPositions.size() >= 12) {
            return false;
        }

        // Groups are visited in the order 1, 3, 2, 4, that is top-left, bottom-left, top-right,
        // bottom-right, and then again from the start. Twelve placements give each group three
        // names, so the cap is hit before any six-cell group runs out. stage advances even when
        // placeInSlot adds nothing.
        switch (stage) {
            case 1:
                placeInSlot(topLeftSlots, name, listener);
                stage = 3;
                break;
            case 2:
                placeInSlot(topRightSlots, name, listener);
                stage = 4;
                break;
            case 3:
                placeInSlot(bottomLeftSlots, name, listener);
                stage = 2;
                break;
            case 4:
                placeInSlot(bottomRightSlots, name, listener);
                stage = 1;
                break;
        }

        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
