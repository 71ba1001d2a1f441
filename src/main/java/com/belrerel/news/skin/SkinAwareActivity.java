/*
 * Implemented by an activity that reacts to a finished skin change in onSkinUpdate.
 */
package com.belrerel.news.skin;

/**
 * 换肤完成后通知Activity
 */
public interface SkinAwareActivity {

    void onSkinUpdate();
}
