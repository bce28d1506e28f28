/*
 * Declares the contract for searching cars. The presenter takes a merchant id, a search text and
 * an auth token. The view shows results, an empty state, a server error or a network error, or
 * clears the list.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.SearchDataBean;

import java.util.List;

public class SearchContract {

    public interface SearchPresenter extends Presenter {

        void searchCars(String merchantId, String searchContent, String authToken);
    }

    public interface SearchView extends BaseView{
        void clearResults();

        void showError(String errMsg);

        void showNoResults();

        void showNetworkError(String errMsg);

        void showResults(List<SearchDataBean> listDatas);
    }
}
