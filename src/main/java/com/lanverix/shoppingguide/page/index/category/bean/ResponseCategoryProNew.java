package com.lanverix.shoppingguide.page.index.category.bean;

import com.lanverix.shoppingguide.network.BaseResponse;

import java.util.List;

/**
 * Answer of route list/cates: status 0 with the level-1 categories, any other status an error.
 */
public class ResponseCategoryProNew extends BaseResponse<List<CategoryLevel1>> {
}
