package com.zenlenia.spofit.spofitbusiness;

/**
 * One entry of a spinner shown by MyAdapter.
 */
public class StateVO {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
