package com.baijiayun.liveuibase.speaklist;

import android.text.TextUtils;

import com.baijiayun.liveuibase.speaklist.item.RemoteItem;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in of the live SDK's speak-list order keeper (the SDK is not served): the presenter first,
 * then the others in arrival order; an item with media is added, one without is removed.
 */
public class ItemPositionHelper {
    public final List<SpeakItem> speakItems = new ArrayList<>();
    public RouterViewModel routerListener;
    private SpeakItem presenter;

    public SpeakItem getSpeakItemByIdentity(String identity) {
        for (SpeakItem item : speakItems) {
            if (TextUtils.equals(item.getIdentity(), identity)) {
                return item;
            }
        }
        return null;
    }

    public SpeakItem getPlayableItemByUserNumber(String number) {
        for (SpeakItem item : speakItems) {
            if (item.getUser() != null && TextUtils.equals(item.getUser().getNumber(), number)) {
                return item;
            }
        }
        return null;
    }

    public int getItemSwitchBackPosition(SpeakItem item) {
        int index = speakItems.indexOf(item);
        return index < 0 ? speakItems.size() : index;
    }

    public List<ItemAction> processItemActions(SpeakItem item) {
        boolean listed = speakItems.contains(item);
        if (!listed && (item.hasAudio() || item.hasVideo() || item == presenter)) {
            int index = item == presenter ? 0 : speakItems.size();
            speakItems.add(index, item);
            return Collections.singletonList(new ItemAction(ActionType.ADD, item, index));
        }
        if (listed && !item.hasAudio() && !item.hasVideo() && item != presenter) {
            return removeSpeakItem(item);
        }
        return Collections.emptyList();
    }

    public List<ItemAction> processPresenterChangeItemActions(SpeakItem item) {
        presenter = item;
        if (item == null) {
            return Collections.emptyList();
        }
        speakItems.remove(item);
        return processItemActions(item);
    }

    public List<ItemAction> processUnActiveLocalPresenterItemActions(SpeakItem item) {
        return processPresenterChangeItemActions(item);
    }

    public List<ItemAction> processUserCloseAction(RemoteItem item) {
        item.setVideoCloseByUser(true);
        return item.hasAudio() ? Collections.emptyList() : removeSpeakItem(item);
    }

    public List<ItemAction> removeSpeakItem(SpeakItem item) {
        if (!speakItems.remove(item)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ItemAction(ActionType.REMOVE, item, -1));
    }

    public void removeAllItemExcludePresenter() {
        speakItems.retainAll(presenter == null ? Collections.emptyList() : Collections.singletonList(presenter));
    }

    public void removeAllItem() {
        speakItems.clear();
        presenter = null;
    }

    public enum ActionType {
        ADD, REMOVE, CLEAR, FULLSCREEN
    }

    public static class ItemAction {
        public final ActionType action;
        public final SpeakItem speakItem;
        public final int value;

        public ItemAction(ActionType action, SpeakItem speakItem, int value) {
            this.action = action;
            this.speakItem = speakItem;
            this.value = value;
        }
    }
}
