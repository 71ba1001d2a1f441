package com.belrerel.news.base.activity;

/**
 * 类名 : BaseActivity2
 * 描述 : 二级页面基类，与 BaseActivity 相同
 */
public abstract class BaseActivity2 extends BaseActivity {
}
