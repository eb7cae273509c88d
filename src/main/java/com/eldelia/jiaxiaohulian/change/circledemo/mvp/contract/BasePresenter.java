/*
 * Empty marker interface that presenters in this package implement.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.mvp.contract;

public interface BasePresenter {

}
