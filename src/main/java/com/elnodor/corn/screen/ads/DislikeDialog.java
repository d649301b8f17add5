/*
 * Custom dislike dialog attached to an express ad. The constructor flattens nested filter words
 * into one list, and onCreate binds FilterWordAdapter to the list view with id lv_dislike_custom
 * from layout dlg_dislike_custom. A tap dismisses the dialog and hands the chosen word to the
 * FilterWordListener, which AdManager uses to empty the ad container. getLayoutId and
 * getTTDislikeListViewIds tell the base class which layout and list id to use, and that id must
 * match the view looked up in onCreate.
 */
package com.elnodor.corn.screen.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.binyhe.osihbi.aog.R;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    final DislikeInfo dislikeInfo;
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;

    private DislikeDialog.FilterWordListener filterListener;

    // 拍平所有层的filter words
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        // Flattens depth-first: a word with second-level options is replaced by its leaf options,
        // in order. Example: [A, B{C, D}, E] becomes [A, C, D, E]. A null list yields an empty
        // one.
        List<FilterWord> ret = new ArrayList<>();

        if (filterWords == null) {
            return ret;
        }
        for (FilterWord filterWord : filterWords) {
            if (filterWord.hasSecondOptions()) {
                ret.addAll(flattenFilterWords(filterWord.getOptions()));
            } else {
                ret.add(filterWord);
            }
        }

        return ret;
    }

    /**
     * dislikeInfo must be non-null; AdManager passes it only after checking that its filter words
     * are non-empty. filterWords is never null afterward, since flattening returns a new list.
     */
    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    public void setFilterListener(FilterWordListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * The callback is not stored, so this call has no effect.
     */
    public void setDislikeCallback(DislikeCallback callback) {

    }

    public interface FilterWordListener {
        void onFilterSelected(FilterWord filterWord);
    }

    public interface DislikeCallback {

    }

    /**
     * Lists the flattened words in the list view.
     */
    class FilterWordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the list does not change after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A new TextView is built on every call and convertView is ignored; padding is 40 px
            // on each side.
            TextView ret = new TextView(getContext());
            ret.setPadding(40, 40, 40, 40);
            ret.setTextColor(Color.BLACK);
            ret.setGravity(Gravity.CENTER);
            ret.setText(filterWord.getName());
            return ret;
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain lv_dislike_custom, the id returned below and looked up in
        // onCreate.
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //拿到穿山甲SDK的dislike列表，适配自定义的样式
        TTDislikeListView listView = this.findViewById(R.id.lv_dislike_custom);

        listView.setAdapter(new FilterWordAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener is told, so the listener runs with
                // the dialog closed.
                dismiss();
                if (filterListener != null) {
                    FilterWord filterWord = null;
                    // A failed lookup leaves filterWord null, so listeners must accept null;
                    // AdManager's listener ignores the word.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable th) {
                    }
                    filterListener.onFilterSelected(filterWord);
                }
            }
        });
    }
}
