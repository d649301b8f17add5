/*
 * Binds each MediaModel row of AudioTPActivity's list and handles its delete, open and rename
 * buttons. Open goes back to the activity's startTpActivity, while delete and rename act on the
 * adapter's list and its models.
 */
package com.elnodor.corn.screen.activity;

import android.view.View;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.view.RenameDialog;

import kotlin.text.StringsKt;

public final class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    final AudioTPActivity activity;

    MediaAdapter(AudioTPActivity audioTPActivity, int layoutResId) {
        super(layoutResId, null);
        this.activity = audioTPActivity;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MediaModel mediaModel) {
        baseViewHolder.setText(R.id.tv_name, mediaModel.getName());
        baseViewHolder.setText(R.id.tv_time, mediaModel.getDuration());
        baseViewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The position is read at click time, not at bind time, so it stays correct after
                // rows are inserted above, as AudioTPActivity does at index 0.
                removeAt(baseViewHolder.getAdapterPosition());
            }
        });
        baseViewHolder.getView(R.id.iv_tp).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity.startTpActivity(mediaModel);
            }
        });
        baseViewHolder.getView(R.id.iv_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String name = mediaModel.getName();
                // The extension starts at the last dot: "song.mp3" splits into "song" and ".mp3",
                // "talk.2024.m4a" into "talk.2024" and ".m4a", and a name with no dot has none.
                final String baseName = StringsKt.substringBeforeLast(name, ".", name);
                final String extension = mediaModel.getName().substring(baseName.length());
                // The dialog is prefilled with only the base name, and the old extension is added
                // back on confirm.
                RenameDialog renameDialog = new RenameDialog(activity.getHostActivity(), baseName, new RenameDialog.OnClickBottomListener() {
                    @Override
                    public final void onPositiveClick(String newName) {
                        // For song.mp3 renamed to tune, setName receives tune.mp3, keeping the old
                        // extension.
                        mediaModel.setName(newName + extension);
                        // setData redraws the row at its current position with the updated model.
                        setData(baseViewHolder.getAdapterPosition(), mediaModel);
                    }
                });
                renameDialog.show();
            }
        });
    }
}
