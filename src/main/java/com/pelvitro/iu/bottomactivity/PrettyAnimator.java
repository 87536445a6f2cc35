package com.pelvitro.iu.bottomactivity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.common.base.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Slides the drag view of a bottom panel up to open it and down to close it; dragging it down
 * closes it when the listener says its content is scrolled to the top.
 */
public class PrettyAnimator implements View.OnTouchListener {

    public interface OnPrettyAnimatorListener {
        boolean childAtTheTop();

        void closeView(View view);
    }

    private static final String STATE_OPEN = "pretty_animator_open";
    private static final long DURATION_MS = 250;

    private InterceptableFrameLayout layout;
    private View dragView;
    private OnPrettyAnimatorListener listener;
    private boolean open;
    private float downY;
    private boolean dragging;

    @Inject
    public PrettyAnimator() {
    }

    public void onViewCreated(@Nullable Bundle savedInstanceState,
                              @Nonnull InterceptableFrameLayout layout,
                              @Nonnull View dragView,
                              @Nonnull Optional<ViewGroup> container,
                              @Nonnull OnPrettyAnimatorListener listener) {
        this.layout = layout;
        this.dragView = dragView;
        this.listener = listener;
        layout.setInterceptor(this);
        open = savedInstanceState != null && savedInstanceState.getBoolean(STATE_OPEN);
        layout.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    public void onStart() {
        open = true;
        dragView.setTranslationY(hiddenOffset());
        dragView.animate().translationY(0).setDuration(DURATION_MS);
    }

    public void doClose() {
        open = false;
        dragView.animate().translationY(hiddenOffset()).setDuration(DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        listener.closeView(layout);
                    }
                });
    }

    /**
     * Below the screen: the panel's parent is laid out even while the panel itself is gone.
     */
    private float hiddenOffset() {
        return ((View) layout.getParent()).getHeight();
    }

    public void onSaveInstanceState(@Nonnull Bundle outState) {
        outState.putBoolean(STATE_OPEN, open);
    }

    public void onDestroyView() {
        dragView.animate().cancel();
        layout.setInterceptor(null);
    }

    /**
     * Takes a downward drag over the panel, once it is past the touch slop and the content is at
     * its top; let go past a quarter of the height, the panel closes, else it slides back.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dy > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = listener.childAtTheTop();
                }
                if (dragging) {
                    dragView.setTranslationY(Math.max(0, dy));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && dy > layout.getHeight() / 4f) {
                    doClose();
                } else if (dragging) {
                    dragView.animate().translationY(0).setDuration(DURATION_MS);
                }
                final boolean handled = dragging;
                dragging = false;
                return handled;
            default:
                return dragging;
        }
    }
}
