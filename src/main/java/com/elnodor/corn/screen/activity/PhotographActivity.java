/*
 * Shows a live camera preview on a TextureView through CameraController and takes a picture when
 * the shutter button is pressed. The "TYPE" extra decides what happens to the picture. With 0, its
 * path is returned to the caller as a RESULT_OK result. Any other value shows language pickers and
 * opens TranslatePictureActivity with the path and the chosen source and target language codes.
 * Views are looked up through findCachedView, which keeps findViewById results in a map, and
 * onDestroy releases the camera.
 */
package com.elnodor.corn.screen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.ViewIds;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.entity.LanguageModel;
import com.elnodor.corn.screen.util.CameraController;
import com.elnodor.corn.screen.util.ResourceLists;
import com.elnodor.corn.screen.view.LanguageDialog;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.HashMap;

public final class PhotographActivity extends AdActivity {

    /**
     * Defaults to "auto", an entry only the source picker offers; the swap button does nothing
     * while it is selected.
     */
    private String sourceLang = "auto";
    private String targetLang = "en";
    /**
     * Raw map from view ID to View, created on the first findCachedView call.
     */
    private HashMap viewCache;
    private CameraController camera;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void init() {
        int type = getIntent().getIntExtra("TYPE", 0);
        View photographLayout = findCachedView(ViewIds.rl_photograph);
        // The rl_photograph layout is visible only in translation mode, where type is not 0.
        photographLayout.setVisibility(type == 0 ? View.GONE : View.VISIBLE);

        TextureView textureView = (TextureView) findCachedView(ViewIds.texture_view);
        camera = new CameraController(this, textureView);
        camera.startPreview();


        if (camera != null) {
            camera.setPictureCallback(new CameraController.PictureCallback() {
                @Override
                public void onPictureTaken(String picturePath) {
                    // type is captured from init, so the result path or the translation path is
                    // fixed when the screen opens.
                    if (type == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("picturePath", picturePath);
                        setResult(RESULT_OK, intent);
                    } else {
                        // Reads sourceLang and targetLang when the picture arrives, so any picker
                        // or swap change made before shooting is used.
                        TranslatePictureActivity.launcher.start(context, picturePath, sourceLang, targetLang);
                    }

                    // Both paths close the camera screen after handing off the picture path.
                    finish();
                }
            });
        }

        findCachedView(ViewIds.qib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        findCachedView(ViewIds.qib_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QMUIAlphaImageButton flashButton = (QMUIAlphaImageButton) PhotographActivity.this.findCachedView(ViewIds.qib_flash);
                // The button's selected state means flash on; the icon and the camera setting are
                // updated to match it.
                flashButton.setSelected(!flashButton.isSelected());
                if (flashButton.isSelected()) {
                    flashButton.setImageResource(R.mipmap.ic_photograph_flash_t);
                    // camera is null after onDestroy, so a late click has no effect on the camera.
                    if (camera != null) {
                        camera.setFlashEnabled(true);
                    }
                } else {
                    flashButton.setImageResource(R.mipmap.ic_photograph_flash_f);
                    if (camera != null) {
                        camera.setFlashEnabled(false);
                    }
                }

            }
        });
        findCachedView(ViewIds.qib_photograph).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (camera != null) {
                    camera.takePicture();
                }

            }
        });
        // The language pickers and the swap button are wired only in translation mode.
        if (type != 0) {
            setupLanguageButtons();
        }

        showAds((FrameLayout) findCachedView(ViewIds.bannerView), (FrameLayout) findCachedView(ViewIds.bannerView2));
    }

    private void setupLanguageButtons() {
        findCachedView(ViewIds.qtv_language1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LanguageDialog languageDialog = new LanguageDialog(PhotographActivity.this);
                // The source list includes the auto option; the target list at the second picker
                // does not.
                languageDialog.addItems(ResourceLists.getLanguagesWithAuto(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Indexes a new call to getLanguagesWithAuto with the tapped position, so
                        // it relies on that list keeping the same order as the list shown.
                        LanguageModel model = ResourceLists.getLanguagesWithAuto().get(which);
                        sourceLang = model.getCode();
                        TextView languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language1);
                        languageView.setText(model.getTitle());
                    }
                }).show();
            }
        });
        findCachedView(ViewIds.qtv_language2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LanguageDialog languageDialog = new LanguageDialog(PhotographActivity.this);
                languageDialog.addItems(ResourceLists.getLanguages(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LanguageModel model = ResourceLists.getLanguages().get(which);
                        targetLang = model.getCode();
                        TextView languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language2);
                        languageView.setText(model.getTitle());
                    }
                }).show();
            }
        });
        findCachedView(ViewIds.qib_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // An automatically detected source language cannot be swapped
                if (!"auto".equals(sourceLang)) {
                    // Swaps the two labels through the saved first text, and the two codes through
                    // sourceTemp. For example, source "fr" and target "en" become source "en" and
                    // target "fr". The target list has no auto entry, so the new source is never
                    // "auto".
                    String sourceTemp = sourceLang;
                    AppCompatTextView languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language1);
                    String firstLanguageText = languageView.getText().toString();
                    languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language1);
                    AppCompatTextView secondLanguageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language2);
                    languageView.setText(secondLanguageView.getText());
                    languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language2);
                    languageView.setText(firstLanguageText);
                    sourceLang = targetLang;
                    targetLang = sourceTemp;
                }

            }

        });
    }

    /**
     * Each ID is looked up once and reused afterwards. If findViewById returns null, that null is
     * stored, but the next call sees null and looks it up again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and clears the field so that the null checks in the flash and
        // shutter listeners skip it afterwards.
        if (camera != null) {
            camera.release();
        }
        camera= null;
    }
}
