/*
 * Screen for composing a text wallpaper: the user adds text items to a touch layout, edits each
 * one in an edit panel, picks a background color and then captures the layout. Edit mode and
 * normal mode swap which views are visible. enterEditMode copies the active item's text, colors
 * and typeface into editText and hides the item, and exitEditMode copies them back and applies the
 * chosen alignment. TouchLayout and TextPreviewTouchListener read and write this activity's public
 * fields, such as activeTextView, deleteImageView and isOverDelete, during drags. The system bars
 * are hidden again on resume, on focus change and on every visibility change.
 */
package zzf.wallpaper.ui.text;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import app.base.FinishAwareActivity;

import app.textpreview.ApplyColorClickListener;
import app.textpreview.CancelColorClickListener;
import app.textpreview.ColorAdapter;
import app.textpreview.ColorPickListener;
import app.textpreview.FontAdapter;
import app.textpreview.FontOption;
import app.textpreview.TextPreviewTouchListener;
import app.textpreview.TextWallpaperSaver;

import fly.video.launcher.R;

import zzf.com.thirduis.colorpicker.LineColorPicker;

public class TextPreviewActivity extends FinishAwareActivity implements View.OnClickListener {

  /**
   * Alignment for the edited text; the align button cycles it from center to start to end and back
   * to center.
   */
  public int alignment = View.TEXT_ALIGNMENT_CENTER;
  public InputMethodManager inputMethodManager;

  public TouchLayout touchLayout;

  /**
   * The text item being edited or dragged. The add button sets it, and so does TouchLayout on
   * touch-down. It must be non-null before enterEditMode or exitEditMode runs.
   */
  public TouchTextView activeTextView;
  public View editLayout;
  public View confirmButton;
  public View addTextImage;
  public View bgImage;
  public View bgColorLayout;
  public View closeButton;

  public EditText editText;

  public ImageView editTextBgImage;
  public ImageView editTextAlignImage;
  public View doneButton;

  public TextWallpaperSaver layoutHelper;
  public View progressLayout;

  public RecyclerView textTypeRecycler;

  public FontAdapter fontAdapter;

  public int lastColor;

  public RecyclerView colorRecycler;
  public ColorAdapter colorAdapter;

  public Handler handler;

  /**
   * True while a dragged item overlaps deleteImageView; TouchLayout reads it when the finger lifts
   * to decide whether to remove the item.
   */
  public boolean isOverDelete;
  public LayoutInflater layoutInflater;
  public ImageView deleteImageView;

  public View bannerAd;

  public View centerLine;
  public View horizontalCenterLine;

  public LineColorPicker primaryPicker;
  public LineColorPicker primaryPicker2;

  @Override
  public int getLayoutId() {
    return R.layout.activity_text_wall_paper_preview;
  }

  public static void hideSystemUiFor(TextPreviewActivity activity) {
    activity.hideSystemUi();
  }

  /**
   * hide system ui
   */
  public final void hideSystemUi() {
    getWindow().getDecorView()
            .setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Bound to the looper of the thread running onCreate, so posted runnables run on the UI thread
    // after the current work finishes.
    handler = new Handler(Looper.myLooper());
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    layoutInflater = getLayoutInflater();

    layoutHelper = new TextWallpaperSaver(this);

    closeButton = findViewById(R.id.close);

    closeButton.setOnClickListener(v -> finish());

    progressLayout = findViewById(R.id.progress_layout);

    //text type
    textTypeRecycler = findViewById(R.id.text_type_recycler);
    fontAdapter = new FontAdapter(this);
    // The font and color pickers style only editText; the chosen values reach the text item when
    // exitEditMode copies them over.
    fontAdapter.listener = fontOption -> editText.setTypeface(FontOption.typefaceFor(fontOption.fontName));

    textTypeRecycler.setAdapter(fontAdapter);

    //color
    colorRecycler = findViewById(R.id.color_recycler);

    colorAdapter = new ColorAdapter(this);

    colorRecycler.setAdapter(colorAdapter);

    colorAdapter.listener = color -> editText.setTextColor(color);

    editLayout = findViewById(R.id.edit_layout);

    editTextBgImage = findViewById(R.id.edit_text_bg_image);
    editTextBgImage.setOnClickListener(this);

    editTextAlignImage = findViewById(R.id.edit_text_align_image);
    editTextAlignImage.setOnClickListener(this);

    editText = findViewById(R.id.edit_text);

    doneButton = findViewById(R.id.done);

    doneButton.setOnClickListener(this);

    // Leaves edit mode when editText's new top is more than 200 pixels below its old top and the
    // old top itself was above 200. For example, an old top of 400 and a new top of 700 qualify.
    // The listener then detaches itself.
    layoutChangeListener = (v, l, t, r, b, ol, ot, or, ob) -> {
      final int keyboardHeight = t;
      if (keyboardHeight > (ot + 200) && editLayout.isShown()) {
        if (ot > 200 && editText.isShown()) {
          exitEditMode();
          String text = "top--" + t + "---oldTop--" + ot;
          editText.removeOnLayoutChangeListener(layoutChangeListener);
        }
      }
    };

    touchLayout = findViewById(R.id.touch_layout);

    centerLine = findViewById(R.id.center_line);
    horizontalCenterLine = findViewById(R.id.horizontal_center_line);

    // activeTextView is still null here, so the layout starts with no active item.
    touchLayout.setActiveTextView(activeTextView);

    touchLayout.setScrollCallback(new TextPreviewTouchListener(this));

    deleteImageView = findViewById(R.id.delete_image_view);
    deleteImageView.setBackground(null);

    confirmButton = findViewById(R.id.confirm);
    confirmButton.setOnClickListener(this);

    addTextImage = findViewById(R.id.add_text_image);
    addTextImage.setOnClickListener(this);

    bgImage = findViewById(R.id.bg_image);
    bgImage.setOnClickListener(this);
    bgColorLayout = findViewById(R.id.bg_color_layout);

    primaryPicker = findViewById(R.id.color_picker_primary);
    primaryPicker2 = findViewById(R.id.color_picker_primary_2);

    primaryPicker.setSelected(true);

    // Choosing a primary color fills the second picker with shades of it, selects the primary in
    // that row, tints the touch layout at once and records the color in selectedColor.
    primaryPicker.setOnColorChangedListener(
            color -> {
              primaryPicker2.setColors(AppUtils.getShades(TextPreviewActivity.this, primaryPicker.getColor()));
              primaryPicker2.setSelectedColor(primaryPicker.getColor());

              touchLayout.setBackgroundColor(color);

              selectedColor = color;
            });

    int[] colors = AppUtils.getPrimaryColors(this);

    primaryPicker.setColors(colors);
    primaryPicker2.setOnColorChangedListener(new ColorPickListener(this));

    final View colorCancel = findViewById(R.id.bottom_dialog_cancel);
    colorCancel.setOnClickListener(new CancelColorClickListener(this));

    final View colorConfirm = findViewById(R.id.bottom_dialog_confirm);
    colorConfirm.setOnClickListener(new ApplyColorClickListener(this));


    bannerAd = findViewById(R.id.banner_ad);
    AppUtils.getAppName(TextPreviewActivity.this);
  }

  /**
   * Touch handling on the layout is turned off first, so items can't be dragged while the item is
   * being edited.
   */
  public final void enterEditMode() {
    touchLayout.setTouchable(false);

    activeTextView.setVisibility(View.GONE);

    editText.setText(activeTextView.getText().toString());
    editText.setTextColor(activeTextView.getTextColors());
    editText.setTypeface(activeTextView.getTypeface());

    editLayout.setVisibility(View.VISIBLE);

    confirmButton.setVisibility(View.GONE);
    bannerAd.setVisibility(View.GONE);

    editText.requestFocus();
    if (inputMethodManager != null) {
      inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    bgImage.setVisibility(View.GONE);
    addTextImage.setVisibility(View.GONE);
    confirmButton.setVisibility(View.GONE);

    // The layout listener is attached through the handler, so it starts listening only after this
    // method has returned.
    handler.post(new Runnable() {
      @Override
      public void run() {
        editText.addOnLayoutChangeListener(layoutChangeListener);
      }
    });
  }

  public View.OnLayoutChangeListener layoutChangeListener;

  public final void exitEditMode() {
    touchLayout.setTouchable(true);

    touchLayout.setVisibility(View.VISIBLE);

    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    editText.removeOnLayoutChangeListener(layoutChangeListener);

    // This is the reverse of the copy in enterEditMode. Alignment is applied only here, so the
    // align button changes the item only when editing ends.
    activeTextView.setText(editText.getText().toString());
    activeTextView.setTextColor(editText.getTextColors());
    activeTextView.setTypeface(editText.getTypeface());

    activeTextView.setVisibility(View.VISIBLE);
    activeTextView.setTextAlignment(alignment);
    editLayout.setVisibility(View.GONE);

    bannerAd.setVisibility(View.VISIBLE);
    confirmButton.setVisibility(View.VISIBLE);
    addTextImage.setVisibility(View.VISIBLE);
    bgImage.setVisibility(View.VISIBLE);
  }

  public int selectedColor;

  /**
   * Removing every pending message and callback means that no posted capture or listener
   * registration runs after the activity is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    hideSystemUi();
    final View decorView = getWindow().getDecorView();
    // Registered again on each focus change; whenever the system shows the bars, the listener
    // hides them again.
    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
        TextPreviewActivity.hideSystemUiFor(TextPreviewActivity.this);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Returning to the screen hides the bars again.
    hideSystemUi();
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      // Hides the controls, including the edit panel and progress layout, so that the capture
      // shows only the background and text items. The capture is posted so that it runs after this
      // click handler returns.
      case R.id.confirm: {
        bannerAd.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        addTextImage.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        colorRecycler.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        textTypeRecycler.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);

        handler.post(new Runnable() {
          @Override
          public void run() {
            layoutHelper.captureView(touchLayout);
          }
        });
        break;
      }
      case R.id.add_text_image: {
        // Each new item is inflated from item_text and centred in the touch layout. It is added
        // both as a child and to the layout's item list, then made active and opened for editing.
        final TouchTextView textView = (TouchTextView) layoutInflater.inflate(R.layout.item_text, null);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        textView.setLayoutParams(params);

        touchLayout.addView(textView);
        touchLayout.addTextView(textView);
        activeTextView = textView;

        enterEditMode();

        break;
      }
      case R.id.done:
        exitEditMode();
        break;
      case R.id.edit_text_align_image: {
        // Cycle: center goes to text start, text start to view end, and view end to center. Any
        // other value is left unchanged.
        switch (alignment) {
          case View.TEXT_ALIGNMENT_CENTER: {
            alignment = View.TEXT_ALIGNMENT_TEXT_START;
            editTextAlignImage.setImageResource(R.drawable.ic_align_center);
            break;
          }
          case View.TEXT_ALIGNMENT_TEXT_START: {
            alignment = View.TEXT_ALIGNMENT_VIEW_END;
            editTextAlignImage.setImageResource(R.drawable.ic_align_left);
            break;
          }
          case View.TEXT_ALIGNMENT_VIEW_END: {
            alignment = View.TEXT_ALIGNMENT_CENTER;
            editTextAlignImage.setImageResource(R.drawable.ic_align_right);
            break;
          }
        }
        editText.setTextAlignment(alignment);
        break;
      }
      // Swaps the main buttons for the background color panel.
      case R.id.bg_image: {
        confirmButton.setVisibility(View.GONE);
        addTextImage.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        bgColorLayout.setVisibility(View.VISIBLE);
        break;
      }
    }
  }
}
