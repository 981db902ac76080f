/*
 * Clips this layout and every child to a rounded rectangle with a 10 dip corner radius, by giving
 * it an outline provider and turning on clip-to-outline.
 */
package com.cylarex.sdk;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose content is clipped to rounded corners.
 */
public class CornerLinearLayout extends LinearLayout {

    public CornerLinearLayout(Context context) {
        super(context);
        // Converted once, in the constructor; at density 3.0 the radius is 30 px.
        final float radius = SDKTools.dip2px(context, 10);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
