/*
 * Dislike dialog for an ad. It builds a plain ListView of the filter words' names from the given
 * DislikeInfo and makes it the dialog's content. A tap reports the matching FilterWord to the
 * registered listener, if there is one, and then dismisses the dialog.
 */
package com.obsanix.fmriadios.tool.csj.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/** Custom dislike dialog: lists the ad's filter words; choosing one reports it and closes. */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private OnDislikeItemClick mOnDislikeItemClick;
    private OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        // Kept final so the click lambda can map a row position back to its FilterWord. Names are
        // added in the same order, so a row's position equals the word's index.
        final List<FilterWord> words = dislikeInfo.getFilterWords();
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mOnDislikeItemClick != null) {
                mOnDislikeItemClick.onItemClick(words.get(position));
            }
            // Runs whether or not a listener is set, so every tap closes the dialog.
            dismiss();
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        mOnPersonalizationPromptClick = onPersonalizationPromptClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }
}
