/*
 * View callbacks that the poster presenter drives with the outcome of a share-link request.
 */
package com.lanverix.shoppingguide.page.detail.contract;

public interface PosterContract {

    interface PosterView {
        /** The share link could not be had: show the error QR (tapping it asks again). */
        void onQrCodeReset();

        /** The share link for the current selection, to show as a QR code. */
        void setQrCode(String url);
    }
}
