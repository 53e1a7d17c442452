/*
 * Extends LinearLayoutManager so a RecyclerView can size itself to its items whenever its measure
 * spec is not exact on both axes, for instance inside a scrolling parent. onMeasure creates each
 * item view through the recycler, measures it with measureChild and hands it back. It adds sizes
 * along the scroll axis and takes the cross-axis size from the first item. measuredSize is the
 * scratch array shared by these steps: initMeasuredSize seeds it and setOrientation clears it.
 * Reflection on RecyclerView.LayoutParams marks decoration insets stale around each measurement,
 * so they are recomputed for the real layout.
 */
package com.tools.dbattery.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Holds the last measured child's width and height, including margins and decorations; it
     * persists between children and between calls.
     */
    private final int[] measuredSize = new int[2];
    private int defaultSize = 100;
    private final RecyclerView recyclerView;
    /**
     * Only acted on when a RecyclerView was given and this equals OVER_SCROLL_IF_CONTENT_SCROLLS;
     * onMeasure then decides on each pass.
     */
    private int overScrollMode = View.OVER_SCROLL_ALWAYS;

    private boolean skipLayout;

    public FullyLinearLayoutManager(Context context) {
        super(context);
        recyclerView = null;
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;

    }

    public FullyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public static int unspecifiedMeasureSpec() {
        // Size 0 with mode UNSPECIFIED; the resulting int is passed on as a parent size of 0 along
        // the scroll axis.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean widthSpecified = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean heightSpecified = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean widthMeasuredExactly = widthMode == View.MeasureSpec.EXACTLY;
        boolean heightMeasuredExactly = heightMode == View.MeasureSpec.EXACTLY;
        int unspecifiedSpec = unspecifiedMeasureSpec();
        if (widthMeasuredExactly && heightMeasuredExactly) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            boolean vertical = getOrientation() == VERTICAL;
            this.initMeasuredSize(widthSize, heightSize, vertical);
            int totalWidth = 0;
            int totalHeight = 0;
            recycler.clear();
            int stateItemCount = state.getItemCount();
            int childCount = this.getItemCount();

            // Example, vertical with height AT_MOST 500 and 120-pixel items: the totals run 120,
            // 240, 360, 480, 600, and the loop stops at the fifth item; padding is then added and
            // the result is clamped to 500.
            for (int childPosition = 0; childPosition < childCount; ++childPosition) {
                if (vertical) {
                    if (!this.skipLayout) {
                        if (childPosition < stateItemCount) {
                            // If the view for this position cannot be fetched, measuredSize keeps
                            // the previous child's values (or the seeded default), and those are
                            // added to the total again.
                            this.measureChild(recycler, childPosition, widthSize, unspecifiedSpec, this.measuredSize);
                        } else {
                            this.skipItem(childPosition);
                        }
                    }

                    totalHeight += this.measuredSize[1];
                    if (childPosition == 0) {
                        totalWidth = this.measuredSize[0];
                    }

                    if (heightSpecified && totalHeight >= heightSize) {
                        break;
                    }
                } else {
                    if (!this.skipLayout) {
                        if (childPosition < stateItemCount) {
                            this.measureChild(recycler, childPosition, unspecifiedSpec, heightSize, this.measuredSize);
                        } else {
                            this.skipItem(childPosition);
                        }
                    }
                    totalWidth += measuredSize[0];
                    if (childPosition == 0) {
                        totalHeight = measuredSize[1];
                    }

                    if (widthSpecified && totalWidth >= widthSize) {
                        break;

                    }


                }


            }

            // An EXACTLY spec wins outright; otherwise padding is added and an AT_MOST limit caps
            // the result. With three 120-pixel items and 10 pixels of padding top and bottom, the
            // height is 380 under a 500 limit.
            totalWidth = widthMeasuredExactly ? widthSize : totalWidth + this.getPaddingLeft() + this.getPaddingRight();
            if (widthSpecified) {
                totalWidth = Math.min(totalWidth, widthSize);
            }

            totalHeight = heightMeasuredExactly ? heightSize : totalHeight + this.getPaddingTop() + this.getPaddingBottom();
            if (heightSpecified) {
                totalHeight = Math.min(totalHeight, heightSize);
            }

            this.setMeasuredDimension(totalWidth, totalHeight);
            if (this.recyclerView != null && this.overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                // Content fits when the scroll-axis total is below the limit or there is no limit,
                // and then the overscroll effect is turned off; the 380-under-500 case gives
                // OVER_SCROLL_NEVER.
                boolean fitContent = vertical ? !heightSpecified || totalHeight < heightSize : !widthSpecified || totalWidth < widthSize;
                ViewCompat.setOverScrollMode(this.recyclerView, fitContent ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
            }
        }

    }

    private void skipItem(int childPosition) {
    }

    private void initMeasuredSize(int widthSize, int heightSize, boolean vertical) {
        // Seeds only when both entries are zero, that is on the first measure or after an
        // orientation change; a vertical list starts as (width, 100).
        if (this.measuredSize[0] == 0 && this.measuredSize[1] == 0) {
            if (vertical) {
                this.measuredSize[0] = widthSize;
                this.measuredSize[1] = this.defaultSize;
            } else {
                this.measuredSize[0] = this.defaultSize;
                this.measuredSize[1] = heightSize;
            }

        }
    }

    public void setOrientation(int orientation) {
        // The null check matters if the superclass constructor calls this override, because field
        // initializers such as measuredSize run only after that constructor returns.
        if (this.measuredSize != null && this.getOrientation() != orientation) {
            this.measuredSize[0] = 0;
            this.measuredSize[1] = 0;
        }

        super.setOrientation(orientation);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSize, int heightSize, int[] measuredDimension) {
        View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        // Used space is padding plus margins plus decoration insets, so the child spec leaves room
        // for them; the recorded size then adds the margins back to the decorated size.
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childWidthUsed = this.getPaddingLeft() + this.getPaddingRight();
        int childHeightUsed = this.getPaddingTop() + this.getPaddingBottom();
        int leftRight = p.leftMargin + p.rightMargin;
        int topBottom = p.topMargin + p.bottomMargin;
        childWidthUsed += leftRight;
        childHeightUsed += topBottom;
        // Marking the insets before the decoration query forces fresh insets for this child.
        // Marking them again afterwards leaves them stale, so the real layout pass computes them
        // anew.
        markInsetsDirty(p);
        Rect insets = this.itemDecorInsets;
        this.calculateItemDecorationsForChild(child, insets);
        childWidthUsed += this.getRightDecorationWidth(child) + this.getLeftDecorationWidth(child);
        childHeightUsed += this.getTopDecorationHeight(child) + this.getBottomDecorationHeight(child);
        int childWidthSpec = this.getChildMeasureSpec(widthSize, childWidthUsed, p.width, this.canScrollHorizontally());
        int childHeightSpec = this.getChildMeasureSpec(heightSize, childHeightUsed, p.height, this.canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);
        measuredDimension[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        measuredDimension[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;
        markInsetsDirty(p);
        recycler.recycleView(child);
    }

    private final Rect itemDecorInsets = new Rect();
    /**
     * Shared by all instances; once the field lookup or write fails, reflection is switched off
     * for the process and insets are no longer marked.
     */
    private static boolean reflectionEnabled = true;
    /**
     * Looked up once and cached; setAccessible is needed because the field is not reachable from
     * this package.
     */
    private static Field insetsDirtyField = null;


    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (reflectionEnabled) {
            try {
                if (FullyLinearLayoutManager.insetsDirtyField == null) {
                    FullyLinearLayoutManager.insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    FullyLinearLayoutManager.insetsDirtyField.setAccessible(true);
                }

                FullyLinearLayoutManager.insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException e) {
                disableInsetsHack();
            } catch (IllegalAccessException e) {
                disableInsetsHack();
            }
        }

    }

    private static void disableInsetsHack() {
        reflectionEnabled = false;
    }

}
