package com.elnodor.corn.screen.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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

    private String sourceLang = "auto";
    private String targetLang = "en";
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
        View photographLayout = (RelativeLayout) findCachedView(ViewIds.rl_photograph);
        photographLayout.setVisibility(type == 0 ? 8 : 0);

        TextureView textureView = (TextureView) findCachedView(ViewIds.texture_view);
        camera = new CameraController(this, textureView);
        camera.startPreview();


        CameraController cameraController = camera;
        if (cameraController != null) {
            cameraController.setPictureCallback(new CameraController.PictureCallback() {
                @Override
                public void onPictureTaken(String picturePath) {
                    if (type == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("picturePath", picturePath);
                        setResult(-1, intent);
                    } else {
                        TranslatePictureActivity.launcher.start(getContext(PhotographActivity.this), picturePath, getSourceLang(PhotographActivity.this), getTargetLang(PhotographActivity.this));
                    }

                    finish();
                }
            });
        }

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QMUIAlphaImageButton flashButton = (QMUIAlphaImageButton) PhotographActivity.this.findCachedView(ViewIds.qib_flash);
                QMUIAlphaImageButton currentButton = (QMUIAlphaImageButton) PhotographActivity.this.findCachedView(ViewIds.qib_flash);
                flashButton.setSelected(!currentButton.isSelected());
                flashButton = (QMUIAlphaImageButton) PhotographActivity.this.findCachedView(ViewIds.qib_flash);
                if (flashButton.isSelected()) {
                    ((QMUIAlphaImageButton) PhotographActivity.this.findCachedView(ViewIds.qib_flash)).setImageResource(R.mipmap.ic_photograph_flash_t);
                    CameraController flashOnCamera = PhotographActivity.getCamera(PhotographActivity.this);
                    if (flashOnCamera != null) {
                        flashOnCamera.setFlashEnabled(true);
                    }
                } else {
                    ((QMUIAlphaImageButton) PhotographActivity.this.findCachedView(ViewIds.qib_flash)).setImageResource(R.mipmap.ic_photograph_flash_f);
                    CameraController flashOffCamera = PhotographActivity.getCamera(PhotographActivity.this);
                    if (flashOffCamera != null) {
                        flashOffCamera.setFlashEnabled(false);
                    }
                }

            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_photograph)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CameraController shutterCamera = PhotographActivity.getCamera(PhotographActivity.this);
                if (shutterCamera != null) {
                    shutterCamera.takePicture();
                }

            }
        });
        if (type != 0) {
            setupLanguageButtons();
        }

        showAds((FrameLayout) findCachedView(ViewIds.bannerView), (FrameLayout) findCachedView(ViewIds.bannerView2));
    }

    private void setupLanguageButtons() {
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LanguageDialog languageDialog = new LanguageDialog(PhotographActivity.this);
                languageDialog.addItems(ResourceLists.getLanguagesWithAuto(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LanguageModel model = (LanguageModel) ResourceLists.getLanguagesWithAuto().get(which);
                        setSourceLang(PhotographActivity.this, model.getCode());
                        TextView languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language1);
                        languageView.setText(model.getTitle());
                    }
                }).show();
            }
        });
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LanguageDialog languageDialog = new LanguageDialog(PhotographActivity.this);
                languageDialog.addItems(ResourceLists.getLanguages(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LanguageModel model = (LanguageModel) ResourceLists.getLanguages().get(which);
                        setTargetLang(PhotographActivity.this, model.getCode());
                        TextView languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language2);
                        languageView.setText(model.getTitle());
                    }
                }).show();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_switch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // An automatically detected source language cannot be swapped
                if (!"auto".equals(getSourceLang(PhotographActivity.this))) {
                    String sourceTemp = getSourceLang(PhotographActivity.this);
                    AppCompatTextView languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language1);
                    String firstLanguageText = languageView.getText().toString();
                    languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language1);
                    AppCompatTextView secondLanguageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language2);
                    languageView.setText(secondLanguageView.getText());
                    languageView = (QMUIAlphaTextView) PhotographActivity.this.findCachedView(ViewIds.qtv_language2);
                    languageView.setText(firstLanguageText);
                    setSourceLang(PhotographActivity.this, (PhotographActivity.getTargetLang(PhotographActivity.this)));
                    setTargetLang(PhotographActivity.this, sourceTemp);
                }

            }

        });
    }

    public static final CameraController getCamera(PhotographActivity activity) {
        return activity.camera;
    }

    public static final String getSourceLang(PhotographActivity activity) {
        return activity.sourceLang;
    }

    public static final String getTargetLang(PhotographActivity activity) {
        return activity.targetLang;
    }

    public static final Context getContext(PhotographActivity activity) {
        return activity.context;
    }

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

    public static final void setSourceLang(PhotographActivity activity, String sourceLang) {
        activity.sourceLang = sourceLang;
    }

    public static final void setTargetLang(PhotographActivity activity, String targetLang) {
        activity.targetLang = targetLang;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.release();
        }
        camera= null;
    }
}
