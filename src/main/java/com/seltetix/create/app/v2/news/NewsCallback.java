package com.seltetix.create.app.v2.news;

/**
 * Action-bar callbacks of the news screens (ModuleBaseActivity.setActionBarNewsMenu).
 */
public interface NewsCallback {

    void navigationCallback();

    void searchCallback();
}
