/*
 * Holds grouped item lists for a settings view and drives that view. One group is active at a
 * time, and items in it can be found, swapped upward or replaced, with the view told which rows
 * changed. Row repaints after moves and drags go through a Handler that waits 400 ms, then
 * repaints either a stored range or the whole list. Loading, editing and display-processing
 * methods are empty here, and getContent returns null, so subclasses can override them.
 * contentGroups must be assigned before moving, updating or switching groups.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.List;

public class SettingAtMyXContentCustomViewPresenter<T> {

    protected SettingAtMyKeyContentCustomViewView view;
    /**
     * One list per group, indexed by groupActive.
     */
    List<T>[] contentGroups;
    protected int groupActive = 0;
    /**
     * Holds the view only through a SoftReference, so a cleared reference silently skips the
     * repaint.
     */
    final LazyRefresh refresher;

    public SettingAtMyXContentCustomViewPresenter(SettingAtMyKeyContentCustomViewView view) {
        this.view = view;
        refresher = new LazyRefresh(view, 400);
    }

    /**
     *
     * @param context
     * @return List<T>[]
     */
    public List<T>[] getContent(Context context) {
        return null;
    }

    public void setContent(Context context, List<T>... contentGroup) {
    }

    public void setContentFromProgressiveLoading(Context context, int groupIndex, List<T> contentGroup, boolean isLastRecord) {
    }

    protected boolean shouldFindByHash() {
        return false;
    }

    /**
     * Scans in order and returns the first match, or -1 when item or list is null, the list is
     * empty or nothing matches. Null entries are skipped. In hash mode, distinct items with equal
     * hash codes count as a match.
     */
    protected int find(List<T> list, T item) {
        int findIndex = -1;
        boolean findByHashCode = shouldFindByHash();
        if (item != null && list != null) {
            if (list.size() == 0) {
                return findIndex;
            }
            int count = list.size();
            T curItem;
            for (int i = 0; i < count; i++) {
                curItem = list.get(i);
                if (curItem != null) {
                    if (findByHashCode) {
                        if (item.hashCode() == curItem.hashCode()) {
                            findIndex = i;
                            break;
                        }
                    } else {
                        if (item.equals(curItem)) {
                            findIndex = i;
                            break;
                        }
                    }
                }
            }
        }
        return findIndex;
    }

    public void addItemEmpty(Context context, T item) {

    }

    public void editItem(Context context, T item) {

    }

    public void deleteItem(Context context, T item) {
    }

    public void cancelEditMode() {
        view.showListPanel(false, -1);
    }

    /**
     * Swaps the item with the one above it in the active group. An item at index 0, or one that is
     * not found, leaves the list unchanged. Example: an item at 3 trades places with index 2, the
     * view animates row 3 moving up, and rows 2 and 3 are repainted after the delay.
     */
    public void moveUpItem(T item){
        List<T> curList = contentGroups[groupActive];
        int foundIndex = find(curList, item);
        if (foundIndex > 0) { //found and not index 0, lets move
            final T tmpItem = curList.get(foundIndex);
            final int prevIndex = foundIndex - 1;
            //old value at prev position now replace the new position
            curList.set(foundIndex, curList.get(prevIndex));

            //new value already hold by variable previously, now set to prev position
            curList.set(prevIndex, tmpItem);

            //requiring refresh both change item
            if (foundIndex == 1) {
                // At index 1 both rows 0 and 1 are repainted at once, with no move animation.
                view.notifyItemRangeChanged(prevIndex, 2);
            } else {
                view.notifyItemMoveUp(foundIndex);
                refresher.postRefresh(prevIndex, 2);
            }
        }
    }

    /**
     * A fromPos of 0 or less repaints everything. Otherwise toPos is used as the item count:
     * onDragEnd(2, 5) repaints 5 rows starting at row 2.
     */
    public void onDragEnd(int fromPos, int toPos) {
        if (fromPos <=0) {
            refresher.postRefreshAll();
            return;
        }
        refresher.postRefresh(fromPos, toPos);
    }

    public void updateItem(int index, T item) {
        // index must lie within the active list.
        contentGroups[groupActive].set(index, item);
        view.showListPanel(true, index);
    }

    public void setGroupActive(int groupIndex) {
        setGroupActive(groupIndex, false);
    }

    /**
     * With forceUpdate, the current group is reloaded even if it is unchanged.
     */
    protected void setGroupActive(int groupIndex, boolean forceUpdate) {

        if (!forceUpdate) {
            if (groupIndex == groupActive) {
                return;
            }
        }

        final int groupIndexPrev = groupActive;
        // The view is notified and groupActive is changed before the bounds check. An out-of-range
        // index is therefore stored, but no list is shown.
        view.onBeforeGroupChanged(groupIndexPrev, groupIndex);

        groupActive = groupIndex;
        if (groupActive < 0 || groupActive >= contentGroups.length) {
            return;
        }
        List<T> content = contentGroups[groupActive];
        processListForDisplay(groupIndex, content);
        view.showList(content);
    }

    protected void processListForDisplay(int groupIndex, List<T> content) {
    }

    protected static class LazyRefresh extends Handler {
        private final long delayMillis;
        private int startPosition = -1;
        private int itemCount = 0;
        private final SoftReference<SettingAtMyKeyContentCustomViewView> viewRef;
        public LazyRefresh(SettingAtMyKeyContentCustomViewView view, long delayMillis) {
            this.delayMillis = delayMillis;
            viewRef = new SoftReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            SettingAtMyKeyContentCustomViewView view = viewRef.get();
            if (view != null) {
                // Hidden views skip the repaint entirely.
                if (!view.isShown()) return;
                if (startPosition < 0) {
                    view.notifyDataSetChanged();
                } else {
                    view.notifyItemRangeChanged(startPosition, itemCount);
                }
            }
        }
        public void postRefresh(int position, int count) {
            startPosition = position;
            itemCount = count;
            // Each call overwrites the stored range without removing queued messages, so every
            // pending message repaints using the latest range.
            sendEmptyMessageDelayed(0, delayMillis);
        }
        public void postRefreshAll() {
            postRefresh(-1,0);
        }
    }
}
