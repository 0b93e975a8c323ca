/*
 * Binds ActivityDetailActivity's title views to its fields and routes clicks on the left title
 * button and the submit view to onClickView. unbind reverses every binding and fails if the
 * bindings were already cleared.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class ActivityDetailActivity_ViewBinding implements Unbinder {
    private ActivityDetailActivity target;

    private View titleLeftView;
    private View submitView;

    @UiThread
    public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityDetailActivity_ViewBinding(final ActivityDetailActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text appears in
        // that error.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
        target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
        // The view is kept so unbind can remove its listener.
        titleLeftView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so onClickView is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
        // The submit view gets no field, only a click route to onClickView.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDetailActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.titleLeft = null;
        target.titleRight = null;

        // Removing the listeners drops their references to the activity.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
