/*
 * Contract for filling the personal tab's user block and configuration.
 */
package com.lanverix.shoppingguide.page.index.personal.presenter;

public interface PersonalCenterPresenter {
    void initPage();

    void refreshUserInfo();

    void refreshPageConfig();
}
