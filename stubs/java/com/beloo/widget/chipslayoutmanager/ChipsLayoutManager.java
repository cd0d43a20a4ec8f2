// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager, not served here): a RecyclerView
// layout manager that lays chips out in wrapping rows. It hands the work to the served
// com.google.android.flexbox.FlexboxLayoutManager (flexbox 3.0.0):
//   orientation HORIZONTAL (1) -> rows (FlexDirection.ROW, wrapping), VERTICAL (2) -> columns;
//   child gravity -> where a row's chips sit: CENTER_HORIZONTAL centres them, END/RIGHT packs them to
//     the end, otherwise the start; its vertical part aligns chips of different heights in a row;
//   maxViewsInRow -> a row starts afresh after that many chips (it also wraps earlier when full);
//   gravity resolver -> the vertical gravity (TOP, CENTER_VERTICAL, BOTTOM) of each position;
//   scrollingEnabled(false) -> the list does not scroll itself (it grows to its content);
//   row strategy 1 (STRATEGY_DEFAULT: chips placed by the gravity) and withLastRow are accepted as
//     that default: the last row is laid out like the others.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

public class ChipsLayoutManager extends FlexboxLayoutManager {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    public static final int STRATEGY_DEFAULT = 1;

    private int maxViewsInRow;
    private boolean scrollingEnabled = true;
    private IChildGravityResolver gravityResolver;

    private ChipsLayoutManager(Context context) {
        super(context, FlexDirection.ROW, FlexWrap.WRAP);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollingEnabled && super.canScrollHorizontally();
    }

    /** Item views whose layout params came from elsewhere get flex ones (FlexboxHelper needs them). */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            return new FlexboxLayoutManager.LayoutParams((FlexboxLayoutManager.LayoutParams) lp);
        }
        if (lp instanceof RecyclerView.LayoutParams) {
            return new FlexboxLayoutManager.LayoutParams((RecyclerView.LayoutParams) lp);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new FlexboxLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new FlexboxLayoutManager.LayoutParams(lp);
    }

    @Override
    public View getFlexItemAt(int index) {
        return applyItemRules(super.getFlexItemAt(index), index);
    }

    @Override
    public View getReorderedFlexItemAt(int index) {
        return applyItemRules(super.getReorderedFlexItemAt(index), index);
    }

    /** Sets, on the item's layout params, the row break of maxViewsInRow and its own gravity. */
    private View applyItemRules(View view, int index) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flexParams = (FlexboxLayoutManager.LayoutParams) params;
            flexParams.setWrapBefore(maxViewsInRow > 0 && index > 0 && index % maxViewsInRow == 0);
            if (gravityResolver != null) {
                flexParams.setAlignSelf(alignFor(gravityResolver.getItemGravity(index), AlignSelf.AUTO));
            }
        }
        return view;
    }

    private static int alignFor(int gravity, int fallback) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return AlignSelf.FLEX_START;
            case Gravity.BOTTOM:
                return AlignSelf.FLEX_END;
            case Gravity.CENTER_VERTICAL:
                return AlignSelf.CENTER;
            case Gravity.FILL_VERTICAL:
                return AlignSelf.STRETCH;
            default:
                return fallback;
        }
    }

    private static int justifyFor(int gravity) {
        switch (Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                return JustifyContent.CENTER;
            case Gravity.RIGHT:
                return JustifyContent.FLEX_END;
            default:
                return JustifyContent.FLEX_START;
        }
    }

    public static final class Builder {
        private final Context context;
        private int childGravity = Gravity.START | Gravity.TOP;
        private boolean scrollingEnabled = true;
        private int maxViewsInRow;
        private IChildGravityResolver gravityResolver;
        private int orientation = HORIZONTAL;
        private int rowStrategy = STRATEGY_DEFAULT;
        private boolean withLastRow;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setChildGravity(int gravity) {
            this.childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            this.scrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            this.maxViewsInRow = maxViewsInRow;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            this.gravityResolver = resolver;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            this.rowStrategy = rowStrategy;
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            this.withLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            ChipsLayoutManager manager = new ChipsLayoutManager(context);
            manager.setFlexDirection(orientation == VERTICAL ? FlexDirection.COLUMN : FlexDirection.ROW);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setJustifyContent(justifyFor(childGravity));
            manager.setAlignItems(alignFor(childGravity, AlignItems.FLEX_START));
            manager.maxViewsInRow = maxViewsInRow;
            manager.scrollingEnabled = scrollingEnabled;
            manager.gravityResolver = gravityResolver;
            return manager;
        }
    }
}
