// Stand-in for ChipsLayoutManager's child gravity resolver (com.beloo.widget.chipslayoutmanager, not
// served here): answers the gravity of the chip at a position (the app passes a lambda to
// ChipsLayoutManager.Builder.setGravityResolver).
package com.beloo.widget.chipslayoutmanager;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
