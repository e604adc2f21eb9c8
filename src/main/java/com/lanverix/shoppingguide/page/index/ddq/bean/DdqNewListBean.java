package com.lanverix.shoppingguide.page.index.ddq.bean;

import com.lanverix.shoppingguide.model.RushBuyRoundBean;

/** A round in the rounds answer ({@link DdqNewDataBean#getList()}). */
public class DdqNewListBean extends RushBuyRoundBean {
}
