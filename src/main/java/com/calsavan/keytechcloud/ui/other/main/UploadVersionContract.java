/*
 * Declares the version-check screen's callbacks and the presenter call that requests version
 * information. UploadVersionPresenter reports success through showVersionInfo, server rejections
 * through showWarning and request errors through showError.
 */
package com.calsavan.keytechcloud.ui.other.main;

import com.veldalio.so.basecomponent.base.BaseView;
import com.calsavan.keytechcloud.entity.UploadVersionEntity;

public class UploadVersionContract {
    public interface View extends BaseView {
        @Override
        void showLoading();

        void showVersionInfo(UploadVersionEntity uploadVersionEntity);

        void showError(String error);

        void showWarning(String warnMessage);
    }

    public interface Presenter extends com.veldalio.so.basecomponent.base.Presenter {
        void uploadVersion(String sign, String mno, String timestamp, String device_origin);
    }
}
