/*
 * Two-step contract: acceptsAttr tests an attribute, and handleAttr applies it to a TextView.
 */
package com.belrerel.news.skin.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public interface AttrHandler {

    boolean acceptsAttr(String name, Context context, AttributeSet attrs);

    void handleAttr(TextView view, String name, Context context, AttributeSet attrs);
}
