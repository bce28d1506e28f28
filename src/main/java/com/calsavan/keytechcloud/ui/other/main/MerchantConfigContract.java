/*
 * Declares the merchant configuration screen's callbacks and the presenter call that loads the
 * configuration with an apikey, timestamp and sign. MerchantConfigPresenter implements the
 * presenter side.
 */
package com.calsavan.keytechcloud.ui.other.main;

import com.veldalio.so.basecomponent.base.BaseView;
import com.calsavan.keytechcloud.entity.MerchantConfigInfo;

public class MerchantConfigContract {
    public interface View extends BaseView {
        @Override
        void showLoading();

        void showMerchantConfig(MerchantConfigInfo merchantConfigInfo);

        void showError(String error);

        /**
         * Receives a message plus a negative code that MerchantConfigPresenter picks for each
         * server result.
         */
        void showErrorCode(String error, int code);

    }

    public interface Presenter extends com.veldalio.so.basecomponent.base.Presenter {
        void loadMerchantConfig(String apikey, String timestamp, String sign);
    }
}
