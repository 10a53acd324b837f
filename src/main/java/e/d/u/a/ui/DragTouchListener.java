/*
 * Touch handler that lets the user drag a view vertically between two TargetUserView targets,
 * keeping all drag state in public fields of the ActionActivity. On down it records the pointer's
 * raw Y and the bounds of the layout. On move it shifts the view by the pointer step unless it is
 * within slop of a target and still heading toward it, and grows that target's radius. On up or
 * cancel it puts the view back at the recorded bounds. On up, a travel of more than 6 pixels
 * animates the top target when released above the press, or the bottom target through
 * runWithStorageAccess.
 */
package e.d.u.a.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.TargetUserView;

public class DragTouchListener implements View.OnTouchListener {
    public DragTouchListener(ActionActivity activity, LinearLayout layout, TargetUserView topView, int slop, TargetUserView bottomView) {
        this.activity = activity;
        this.layout = layout;
        this.topView = topView;
        this.slop = slop;
        this.bottomView = bottomView;
    }
    public final ActionActivity activity;
    public final LinearLayout layout;
    public final TargetUserView topView;
    public final int slop;
    public final TargetUserView bottomView;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // downY keeps the press position while lastRawY follows each move; their difference on
            // up decides whether the gesture counts as a drag.
            activity.lastRawY = event.getRawY();
            activity.downY = (int) activity.lastRawY;
            activity.downLeft = layout.getLeft();
            activity.downBottom = layout.getBottom();
            activity.downTop = layout.getTop();
            activity.downRight = layout.getRight();
            activity.downViewTop = v.getTop();
            break;

        case MotionEvent.ACTION_MOVE:
            // dy is the step since the previous event, not since the press, so each move shifts
            // the view by one step only; raw Y going from 400 to 390 gives dy = -10 and moves the
            // view 10 px up. lastRawY is then stored truncated to whole pixels.
            float dy = event.getRawY() - activity.lastRawY;
            activity.lastRawY = (int) event.getRawY();
            // yt and yb are the view's edges before this move is applied, and both the bounds
            // checks and the radius logic below use them.
            int yt = v.getTop();
            int yb = v.getBottom();
            activity.dragLeft = v.getLeft();
            activity.dragTop = yt + (int) dy;
            activity.dragRight = v.getRight();
            activity.dragBottom = yb + (int) dy;
            
            // 顶部不能越出头
            if(yt <= topView.getTop() + slop && dy < 0) {
            } else 
                // 底部不能越出头
            if(yb >= bottomView.getBottom() - slop && dy > 0){
            } else {
                // Reached only when neither edge is blocked, so a view within slop of a target
                // stops moving toward it but can still move away.
                v.layout(activity.dragLeft, activity.dragTop, activity.dragRight, activity.dragBottom);
                v.postInvalidate();
            }
            
            // Compares against the view's top at press time: above it enlarges the top target by
            // the distance, below it enlarges the bottom one, and exactly level resets both. With
            // downViewTop 300 and yt 260, topView gets radius 40.
            if (yt < activity.downViewTop) {
                bottomView.resetSize();
                topView.updateRadius(activity.downViewTop - yt);

            } else if (yt > activity.downViewTop) {
                topView.resetSize();
                bottomView.updateRadius(yt - activity.downViewTop);

            }  else {
                bottomView.resetSize();
                topView.resetSize();
                
            }
            break;
            
        case MotionEvent.ACTION_UP:
            v.layout(activity.downLeft, activity.downTop, activity.downRight, activity.downBottom);
            v.postInvalidate();

            // sdy is the total travel from press to last move, and the 6 px threshold separates a
            // drag from a tap; smaller travel starts no animation and leaves the targets as they
            // are.
            final float sdy = activity.lastRawY - activity.downY;
            if (Math.abs(sdy) > 6.0f) {
                if (activity.lastRawY < activity.downY) {
                    topView.startScaleAnimation();

                } else {
                    // Passes one Runnable that starts the bottom target's animation and one that
                    // resets its size; which of them runs is left to runWithStorageAccess.
                    ActionActivity.runWithStorageAccess(activity, new Runnable() {
                        @Override
                        public void run() {
                            bottomView.startScaleAnimation();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            bottomView.resetSize();
                        }
                    });

                }

            }
            
            // dragging is cleared here and on cancel; this listener never sets it to true.
            activity.dragging = false;
            break;

        case MotionEvent.ACTION_CANCEL:
            v.layout(activity.downLeft, activity.downTop, activity.downRight, activity.downBottom);
            v.postInvalidate();
            // Cancel starts no animation, so both targets are returned to their normal size.
            topView.resetSize();
            bottomView.resetSize();
            activity.dragging = false;
            break;

        }
        
        // Returning true consumes every event, which keeps MOVE and UP events coming to this
        // listener after DOWN.
        return true;
    }
}
