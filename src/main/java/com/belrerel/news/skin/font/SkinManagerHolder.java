/*
 * Exposes the SkinViewManager singleton only as a FontScaleTarget.
 */
package com.belrerel.news.skin.font;

import com.belrerel.news.skin.delegate.SkinViewManager;

public class SkinManagerHolder {

    public static FontScaleTarget getManager(){
        return SkinViewManager.getInstance();
    }

}
