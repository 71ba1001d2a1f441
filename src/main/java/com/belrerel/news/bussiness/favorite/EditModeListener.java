/*
 * Callback a host implements to hear when favorite edit mode toggles.
 */
package com.belrerel.news.bussiness.favorite;

interface EditModeListener {
    void onEditModeChanged(boolean isEditMode);
}
