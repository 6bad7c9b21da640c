package com.cd.education.kiosk.activity.tool.presenter;

import com.cd.education.kiosk.activity.tool.ClearActivity;
import com.lorlavia.yh.mvp.impl.PresenterImpl;

/**
 * 清理界面的presenter，ClearActivity直接操作数据库，这里不需要其他方法
 */
public class ClearActivityPresenter extends PresenterImpl<ClearActivity> {

}
