/*
 * Callback receiving the favourites list, as integers, when its dialog closes.
 */
package nl.fendezo.parkinsonss.fragments.dialogs.callback;

import java.util.List;

public interface OnFavoritesDialogCloseListener {
    void onFavoritesDialogClose(List<Integer> favorites);
}
