package com.pelvitro.iu.bottomactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose touches a listener can look at first, and take over from its children.
 */
public class InterceptableFrameLayout extends FrameLayout {

    private View.OnTouchListener interceptor;

    public InterceptableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptor(View.OnTouchListener interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptor != null && interceptor.onTouch(this, ev);
    }

    /**
     * A touch that no child takes stays here, so a drag may start anywhere on the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return interceptor != null
                && (interceptor.onTouch(this, event) || event.getActionMasked() == MotionEvent.ACTION_DOWN)
                || super.onTouchEvent(event);
    }
}
