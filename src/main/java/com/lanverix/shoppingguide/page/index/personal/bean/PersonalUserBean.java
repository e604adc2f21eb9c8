/*
 * Answer body of personal/user/info, shown by PersonalCenterPresenterImpl.showUser.
 */
package com.lanverix.shoppingguide.page.index.personal.bean;

/** The signed-in user as the personal page shows it. */
public class PersonalUserBean {
    private String name;
    private String logo;
    /**
     * 1 shows the signed layout; any other value shows the not-signed reminder.
     */
    private int is_sign;
    /**
     * points and both estimates are strings, put into their text views as they are.
     */
    private String points;
    private String estimate_this_month;
    private String estimate_last_month;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public String getPoints() {
        return points;
    }

    public String getEstimate_this_month() {
        return estimate_this_month;
    }

    public String getEstimate_last_month() {
        return estimate_last_month;
    }
}
