/*
 * View side of the help-text screen; it receives the text still URL-encoded.
 */
package com.lanverix.shoppingguide.page.detail.contract;

public interface QuestionContract {

    interface QuestionView {
        /** The help text as the API sends it (URL-encoded HTML fragment). */
        void loadContent(String html);
    }
}
