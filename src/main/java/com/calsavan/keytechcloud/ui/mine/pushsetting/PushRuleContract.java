/*
 * Pairs the push-rule presenter with its view. Loading fetches the rule lists for a uuid with a
 * token. Saving sends one rule change and passes the row position and new switch value back to the
 * view, so the view can match the result to its row.
 */
package com.calsavan.keytechcloud.ui.mine.pushsetting;

import com.veldalio.so.basecomponent.base.BaseView;
import com.calsavan.keytechcloud.entity.PushRuleListInfo;
import com.calsavan.keytechcloud.entity.request.RequestPushAlarmRuleEntity;

public class PushRuleContract {
    public interface Presenter extends com.veldalio.so.basecomponent.base.Presenter {
        void loadPushRules(String uuid, String token);

        /**
         * Only entity and token are sent; position and switchValue are handed back unchanged in
         * onSaveSuccess.
         */
        void savePushRule(RequestPushAlarmRuleEntity entity, String token, int position, int switchValue);
    }

    public interface View extends BaseView {
        void showPushRules(PushRuleListInfo.DataBeanXX info);

        void showError(String message);

        void showEmpty();

        void showLoadError(String message);

        void showSaveError(RequestPushAlarmRuleEntity entity, String message);

        void onSaveSuccess(RequestPushAlarmRuleEntity entity, int position, int switchValue);
    }
}
