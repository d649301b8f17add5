/*
 * Translates the text in a picture and shows the result image. The launcher puts the picture path
 * and the source and target language strings into the intent. init checks them and calls
 * translatePicture, which shows a progress dialog and hands the work to PictureTranslator. On
 * success the JSON reply is parsed and the returned image is decoded into the photo view. An
 * export button then appears, and it saves that bitmap on a worker thread once permission is
 * granted. Bad parameters, a non-zero error code or a parse failure close the screen, while a
 * translator error only shows its message.
 */
package com.elnodor.corn.screen.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.binyhe.osihbi.aog.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.elnodor.corn.screen.ViewIds;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.entity.PictureTranslateModel;
import com.elnodor.corn.screen.util.BitmapUtils;
import com.elnodor.corn.screen.util.PermissionHelper;
import com.elnodor.corn.screen.translate.PictureTranslator;
import com.elnodor.corn.screen.translate.TranslateCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class TranslatePictureActivity extends AdActivity {
    /**
     * The single shared entry point; its constructor is private, so callers start this screen only
     * through launcher.start.
     */
    public static final TranslateLauncher launcher = new TranslateLauncher();
    /**
     * Raw map from view id to the View found for it; findCachedViewById creates it on first use.
     */
    private HashMap viewCache;

    private final void translatePicture(String picturePath, String languageFrom, String languageTo) {
        // The dialog stays up until one of the two callbacks below dismisses it.
        showPersistentDialog("正在翻译...");
        PictureTranslator.translate(this, picturePath, languageFrom, languageTo, new TranslateCallback() {
            @Override
            public void onSuccess(String result) {
                TranslatePictureActivity.this.dismissProgressDialog();

                try {
                    // Malformed JSON, or a null model or data object, throws here or just below
                    // and lands in the catch, which shows a toast and finishes.
                    PictureTranslateModel model = new Gson().fromJson(result, PictureTranslateModel.class);
                    // An error code of 0 means success; any other code shows the reply's own error
                    // message and closes the screen.
                    if (model.getError_code() == 0) {
                        PictureTranslateModel.DataModel data = model.getData();
                        // The bitmap is final so that the export click handler below saves exactly
                        // the image that was displayed.
                        final Bitmap bitmap = BitmapUtils.decodeImage(data.getPasteImg());
                        ((PhotoView) TranslatePictureActivity.this.findCachedViewById(ViewIds.photo_view)).setImageBitmap(bitmap);
                        QMUIAlphaImageButton exportButton = (QMUIAlphaImageButton) TranslatePictureActivity.this.findCachedViewById(ViewIds.qib_export);
                        exportButton.setVisibility(View.VISIBLE);
                        TranslatePictureActivity.this.findCachedViewById(ViewIds.qib_export).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // Saving starts only from onGranted.
                                PermissionHelper.requestPermission(TranslatePictureActivity.this.activity,
                                        new PermissionHelper.PermissionCallback(){
                                            @Override
                                            public void onGranted(){
                                                TranslatePictureActivity.this.showPersistentDialog("导出中...");
                                                // Saving the bitmap runs off the UI thread.
                                                // Dismissing the dialog and showing the toast are
                                                // posted back with runOnUiThread, because views must
                                                // be touched on the UI thread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        BitmapUtils.saveBitmap(TranslatePictureActivity.this.context, bitmap);
                                                        TranslatePictureActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                TranslatePictureActivity.this.dismissProgressDialog();
                                                                Toast.makeText(TranslatePictureActivity.this.context,
                                                                        "图片导出成功~", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        }
                                        ,"android.permission.MANAGE_EXTERNAL_STORAGE");
                            }
                        });
                    } else {
                        Toast.makeText(TranslatePictureActivity.this.context, model.getError_msg(), Toast.LENGTH_SHORT).show();
                        TranslatePictureActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TranslatePictureActivity.this.context, "识别失败！", Toast.LENGTH_SHORT).show();
                    TranslatePictureActivity.this.finish();
                }

            }

            @Override
            public void onError(String msg) {
                // Unlike a failed reply, a translator error leaves the screen open after the
                // toast.
                TranslatePictureActivity.this.dismissProgressDialog();
                Toast.makeText(TranslatePictureActivity.this.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate_picture;
    }

    // Looks up a view once and caches it by id
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null lookup is cached as null, which reads as a miss, so findViewById is retried on
        // each later call for that id.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        this.findCachedViewById(ViewIds.qib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TranslatePictureActivity.this.finish();
            }
        });
        String picturePath = this.getIntent().getStringExtra("picturePath");
        String languageFrom = this.getIntent().getStringExtra("languageFrom");
        String languageTo = this.getIntent().getStringExtra("languageTo");
        // All three extras must be non-null and non-empty. For example, an empty languageTo skips
        // both translation and ads, shows an error toast and finishes.
        if (picturePath != null && picturePath.length() != 0
                && languageFrom != null && languageFrom.length() != 0
                && languageTo != null && languageTo.length() != 0) {
            this.translatePicture(picturePath, languageFrom, languageTo);
            // Ads are shown only on the valid-parameter path.
            this.showAds((FrameLayout) this.findCachedViewById(ViewIds.bannerContainer), (FrameLayout) this.findCachedViewById(ViewIds.adContainer));
        } else {
            Toast.makeText(this, "翻译参数错误！", Toast.LENGTH_SHORT).show();
            this.finish();
        }

    }

    public static final class TranslateLauncher {
        private TranslateLauncher() {
        }

        public final void start(Context context, String path, String languageFrom, String languageTo) {
            // A null context is ignored silently and nothing is started.
            if (context != null) {
                // These three pair keys must match the names init reads with getStringExtra.
                AnkoInternals.internalStartActivity(context, TranslatePictureActivity.class, new Pair[]{TuplesKt.to("picturePath", path), TuplesKt.to("languageFrom", languageFrom), TuplesKt.to("languageTo", languageTo)});
            }

        }

    }
}
