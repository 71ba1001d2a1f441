package com.belrerel.news.rx.lifecycle.components.fragment;

import com.belrerel.news.rx.lifecycle.ui.fragment.BaseFragment;

/**
 * 类名 : BaseFragment2
 * 描述 : 分页中的 Fragment 基类，与 BaseFragment 相同
 */
public abstract class BaseFragment2 extends BaseFragment {
}
