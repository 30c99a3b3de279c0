/*
 * Forwards a chosen floor position to the listener held in the owning fragment's listenerRef,
 * doing nothing when the ref or its target is null.
 */
package com.ixnovan.smartkey;

class FloorChosenListener implements FloorPanelFragment.ItemChosenCallback {
    final FloorPanelFragment owner;

    FloorChosenListener(FloorPanelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChosen(int pos) {
        if (owner.listenerRef != null && owner.listenerRef.get() != null) {
            owner.listenerRef.get().onFloorSelected(pos);
        }
    }
}
