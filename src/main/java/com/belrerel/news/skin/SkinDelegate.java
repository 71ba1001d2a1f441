package com.belrerel.news.skin;

import android.support.v7.app.AppCompatActivity;

/**
 * 皮肤代理
 * 换肤（onSkinUpdate）、换字号（onSkinChange）的注册与通知
 */
public interface SkinDelegate {

    SkinDelegate setUseLayoutInflater(boolean use);

    void onActivityCreated();

    /**
     * Call before the activity's super.onCreate, so the skin factory is installed first.
     */
    void attach(AppCompatActivity activity);

    SkinDelegate setUseObserver(boolean use);

    void detach();

    SkinDelegate setSkinOnResume(boolean skinUpdateOnResume);

    /**
     * 字号已改变
     */
    void onSkinChange();

    SkinDelegate setUseFactory(boolean useFactory);

    /**
     * 皮肤已改变
     */
    void onSkinUpdate();

    SkinDelegate setSkinChangeOnResume(boolean skinChangeOnResume);
}
