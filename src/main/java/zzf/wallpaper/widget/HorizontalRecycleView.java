/*
 * Every constructor calls setupLayout right after super, so an instance built from code or
 * inflated from XML gets the same horizontal layout manager and divider. Each constructor call
 * adds exactly one decoration.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fly.video.launcher.R;

/**
 * Recycler view that lays its items out horizontally with dividers.
 */
public class HorizontalRecycleView extends RecyclerView {

  public final void setupLayout(Context context) {

    // The manager is first built vertical and then switched, so it ends up horizontal and not
    // reversed.
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

    //add divider
    DividerItemDecoration itemDecoration = new DividerItemDecoration(context,
        LinearLayoutManager.HORIZONTAL);

    // When this drawable cannot be loaded, the decoration keeps its default divider from the
    // theme's list divider attribute.
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.divide_shape_5);
    if (drawable != null) {
      itemDecoration.setDrawable(drawable);
    }

    this.setLayoutManager(layoutManager);
    // addItemDecoration appends instead of replacing, which is why setupLayout must run only once
    // per instance.
    this.addItemDecoration(itemDecoration);
  }

  //required constructor, otherwise it can not be decoding from xml

  public HorizontalRecycleView(@NonNull Context context) {
    super(context);
    setupLayout(context);
  }

  public HorizontalRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setupLayout(context);
  }

  public HorizontalRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupLayout(context);
  }
}
