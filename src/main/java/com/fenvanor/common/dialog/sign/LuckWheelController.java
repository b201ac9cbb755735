/*
 * Drives the spinning highlight of a lottery wheel laid out as the outer ring of a grid. On
 * construction it computes the ring's adapter positions in clockwise order from the static row and
 * column counts, then maps each position to the item at the same list index. startLuckAnimation
 * animates a counter across several full laps and reduces each value to a ring index. Each change
 * is reported through PositionListener, and the previous cell is unchecked first. When the
 * animation ends, the stop index is reported through FinishListener.
 */
package com.fenvanor.common.dialog.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import anim.DecelerateCubicInterpolator;

/**
 * 转盘转动控制器
 */
public class LuckWheelController<T> {
    List<T> items; //数据表
    private List<Integer> positions = new ArrayList<>();
    public Map<Integer, T> positionToItem = new HashMap<>();
    private PositionListener positionListener;
    private FinishListener finishListener;

    /**
     * Cleared on the first animation frame and set again at the end, so a start request made while
     * a spin runs returns at once.
     */
    private boolean enabled = true;
    public static int columnCount = 4;
    public static int rowCount = 3;
    private int luckNum = 3;    //代表中奖的第几个
    private int cycleCount = 3; //发光圈数
    private int startPosition = 0;
    /**
     * An index into positions, not an adapter position.
     */
    private int currentPosition = -1;//-1代表没有Check的

    public LuckWheelController(List<T> items, PositionListener positionListener) {
        this.items = items;
        this.positionListener = positionListener;
        initPositions(); //初始化转盘位置数据
        mapPositionsToItems(); //初始化Item与Position的数据源
    }

    //初始化Item与Position的数据源
    private void mapPositionsToItems() {
        // items needs at least as many entries as the ring has cells (12 for a 4x4 grid), or get
        // throws.
        for (int i = 0; i < positions.size(); i++) {
            positionToItem.put(positions.get(i), items.get(i));
        }
    }

    //设置选中位置，-1代表没有选中任何Item
    private void selectPosition(int newPosition) {
        // Repeated animation values on the same index are skipped, so each cell is toggled once
        // per visit.
        if (currentPosition == newPosition) {
            return;
        }
        if (currentPosition != -1) {
            int curPosition = positions.get(currentPosition);
            positionListener.onPositionSelected(curPosition, false);
        }
        int position = positions.get(newPosition);
        currentPosition = newPosition;
        positionListener.onPositionSelected(position, true);
    }

    //依据Row、Column定位item在RecycleView中位置，按顺时针方向排列外圈
    public void initPositions() {
        // rowCount is used as the number of cells per grid row. For a 4x4 grid this yields 0,1,2,3
        // along the top, 7,11,15 down the right, 14,13,12 back along the bottom and 8,4 up the
        // left: twelve positions.
        positions.clear();
        // 添加第一行
        for (int i = 0; i < rowCount; i++) {
            positions.add(i);
        }

        // 添加最后一列（除去第一行）
        for (int i = 1; i < columnCount; i++) {
            positions.add(rowCount * i + (rowCount - 1));
        }
        // 倒序添加最后一行
        for (int i = 1; i < rowCount; i++) {
            positions.add(columnCount * rowCount - 1 - i);
        }
        // 倒序添加第一列（除去第一行和最后一行）
        for (int i = columnCount - 1 - 1; i > 0; i--) {
            positions.add(rowCount * i);
        }

        Log.i("luckPosition", positions.toString());
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 启动转动动画
     */
    public void startLuckAnimation(Context context, int continuousSignCount) {
        if (!enabled) {
            return;
        }
        Random rand = new Random();
        luckNum = continuousSignCount;
        Log.i("mLuckNum==", luckNum + "");
        // The counter runs from the last stop to luckNum plus three laps, so when luckNum is below
        // the ring size the final value mod the size equals luckNum. Example: with 12 cells,
        // luckNum 8 and start 0, the counter goes from 0 to 44, and 44 mod 12 is 8.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startPosition, luckNum + cycleCount * positionToItem.size())
                .setDuration(3000);
        valueAnimator.setInterpolator(new DecelerateCubicInterpolator(0.3f, 0.23f, 0.20f, 0.9f)); //设置变速差值器

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int valuePosition = (int) animation.getAnimatedValue();
                Log.i("ValueAnimator==", animation.getAnimatedValue() + "");
                selectPosition(valuePosition % positionToItem.size());
                enabled = false;
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                enabled = true;
                // The next spin starts from here, so the highlight continues from the cell it
                // stopped on.
                startPosition = luckNum;
                if (finishListener != null) {
                    finishListener.onLuckFinished(luckNum, "mStartLuckPosition==" + startPosition);
                }
            }
        });
        valueAnimator.start();
    }


    //Item选中监听
    public interface PositionListener {
        void onPositionSelected(int position, boolean isSelect);
    }

    //动画完成回调
    public interface FinishListener {
        void onLuckFinished(int positionItem, String reslut);
    }
}
