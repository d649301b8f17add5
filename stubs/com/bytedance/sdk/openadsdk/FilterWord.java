// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): never fills an ad.
// One dislike reason; a reason with options of its own opens a second level.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {

    private final String name;
    private List<FilterWord> options;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public void addOption(FilterWord option) {
        if (options == null) {
            options = new ArrayList<>();
        }
        options.add(option);
    }

    public boolean hasSecondOptions() {
        return options != null && !options.isEmpty();
    }
}
