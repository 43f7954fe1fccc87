/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves. A
 * ListView whose rows open a menu when swiped to the left: the menu, built by the creator, shows
 * its buttons over the row's right end; tapping one calls the listener with the row's position and
 * the button's index, and closes the menu. Only the members that the app calls.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Watches every touch, even those a row's own views consume, so a swipe that starts on a check
     * box still opens the menu. A swipe is a lift at least a quarter of the list's width to the
     * left of where the finger went down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
                && menuCreator != null && downX - ev.getX() > getWidth() / 4f) {
            // The row sees the gesture cancelled, so the swipe is not also taken as a click.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            openMenu(downPosition);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void openMenu(final int position) {
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        View row = getChildAt(position - getFirstVisiblePosition());
        LinearLayout buttons = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(buttons, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        int menuWidth = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            View button;
            if (item.icon != 0) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(item.icon);
                image.setScaleType(ImageView.ScaleType.CENTER);
                button = image;
            } else {
                TextView text = new TextView(getContext());
                text.setText(item.title);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                text.setTextColor(item.titleColor);
                text.setGravity(Gravity.CENTER);
                button = text;
            }
            button.setBackgroundColor(ContextCompat.getColor(getContext(), item.background));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed first: the listener may finish the activity that holds the list.
                    popup.dismiss();
                    if (onMenuItemClickListener != null)
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            menuWidth += item.width;
        }
        popup.showAsDropDown(row, row.getWidth() - menuWidth, -row.getHeight());
    }
}
